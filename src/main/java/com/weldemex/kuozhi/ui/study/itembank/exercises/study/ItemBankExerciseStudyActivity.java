/*
 * Screen for an item-bank exercise the user has joined, showing introduction, catalogue and review
 * tabs. It loads the exercise project first, then its modules, and builds the tab pager only after
 * both requests succeed, because the pager needs the project and the module list together. Either
 * failure shows the error state, whose reload button restarts the whole chain. A sticky event of
 * type 3 also restarts it.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

import utils.GlideApp;

/**
 * 已加入的题库练习：简介、目录、评价
 */
public class ItemBankExerciseStudyActivity extends BaseActivity {

    private static final String EXTRA_EXERCISES_ID = "exercisesProjectId";

    /**
     * Both requests go through this service and send the current API token.
     */
    private IItemBankExerciseService mItemBankExerciseService = new ItemBankExerciseServiceImpl();
    /**
     * Read from the launch intent; a missing extra gives 0.
     */
    private int mExerciseId;
    private ItemBankExercisesProject mExercisesProject;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ESContentLoadingLayout mLoading;

    public static void launch(Context context, int exerciseId) {
        Intent intent = new Intent(context, ItemBankExerciseStudyActivity.class);
        intent.putExtra(EXTRA_EXERCISES_ID, exerciseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_bank_exercises);
        mExerciseId = getIntent().getIntExtra(EXTRA_EXERCISES_ID, 0);
        mViewPager = findViewById(R.id.vp_content);
        mTabLayout = findViewById(R.id.tl_task);
        mLoading = findViewById(R.id.loading);
        // The bottom bar is hidden on this screen.
        findViewById(R.id.ll_bottom_layout).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Reload repeats both requests, not just the one that failed.
        mLoading.setReloadClickListener(v -> loadData());
        loadData();
    }

    private void loadData() {
        mItemBankExerciseService.getItemBankExercises(mExerciseId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<ItemBankExercisesProject>() {
                    @Override
                    public void onNext(ItemBankExercisesProject project) {
                        // Stored before loadModules runs, because the pager adapter built there
                        // takes this project.
                        mExercisesProject = project;
                        GlideApp.with(ItemBankExerciseStudyActivity.this)
                                .load(project.getCover() == null ? null : project.getCover().large)
                                .apply(Constants.IMAGE_COURSE_OPTION)
                                .into((ImageView) findViewById(R.id.iv_exercises_cover));
                        loadModules();
                    }

                    @Override
                    public void onError(com.weldemex.kuozhi.bean.app.http.ErrorResult.Error error) {
                        super.onError(error);
                        mLoading.showError();
                    }
                });
    }

    private void loadModules() {
        mItemBankExerciseService.getItemBankExercisesModules(mExerciseId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<ExerciseModule>>() {
                    @Override
                    public void onNext(List<ExerciseModule> modules) {
                        // Tabs follow the declaration order of ItemBankExerciseStudyEnum:
                        // introduction, catalogue, review.
                        mViewPager.setAdapter(new ItemBankExerciseStudyViewPagerAdapter(ItemBankExerciseStudyActivity.this,
                                getSupportFragmentManager(), Arrays.asList(ItemBankExerciseStudyEnum.values()), modules, mExercisesProject));
                        // With three tabs, a limit of 2 keeps all three fragments alive from any
                        // position, so switching tabs does not rebuild them.
                        mViewPager.setOffscreenPageLimit(2);
                        mTabLayout.setupWithViewPager(mViewPager);
                        // The loading view is hidden only here, after both requests have
                        // succeeded.
                        mLoading.hideLoading();
                    }

                    @Override
                    public void onError(com.weldemex.kuozhi.bean.app.http.ErrorResult.Error error) {
                        super.onError(error);
                        mLoading.showError();
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        // Only type 3 is handled; removing the sticky event stops it from being delivered again
        // and reloading twice.
        if (messageEvent.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(messageEvent);
            loadData();
        }
    }
}
