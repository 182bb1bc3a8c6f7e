/*
 * Shows one item-bank exercise set, identified by the id and state passed through launch(). init()
 * builds the presenter, and the presenter reports back through the view callbacks (showCover,
 * showFragments, showError and the launch methods). Scrolling the collapsing app bar restyles the
 * toolbar and records in mIsTop whether it is fully collapsed, which the sticky-event handler
 * later reads. In the marketing state, the bottom join bar is hidden and opening the study screen
 * is blocked.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ScrollableAppBarLayout;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.ESWrapFragmentManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;
import utils.GlideApp;
import com.blankj.utilcode.util.ToastUtils;

public class ItemBankExerciseActivity extends BaseActivity<ItemBankExerciseContract.Presenter> implements ItemBankExerciseContract.View, AppBarLayout.OnOffsetChangedListener {

    /**
     * Possible values of the state extra; only MARKETING is compared in this class, while the
     * presenter receives the raw state.
     */
    public static final String MARKETING = "marketing";
    public static final String LEARN = "learn";
    public static final String EXERCISES_SET_STATE = "exercises_set_state";

    @BindView(R.id.iv_back)
    ESNewIconView ivBack;
    @BindView(R.id.iv_exercises_cover)
    ImageView     ivExercisesCover;
    @BindView(R.id.tl_task)
    TabLayout     tlTask;
    @BindView(R.id.vp_content)
    ViewPager     viewPager;
    @BindView(R.id.loading)
    ESContentLoadingLayout loading;
    @BindView(R.id.toolbar)
    Toolbar       toolbar;
    @BindView(R.id.app_bar)
    ScrollableAppBarLayout appBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.line)
    View                  line;
    @BindView(R.id.tv_join)
    Button tvJoin;
    @BindView(R.id.ll_bottom_layout)
    LinearLayout    llBottomLayout;

    /**
     * Intent key for the exercise id; a missing extra leaves mExerciseId at 0.
     */
    private static String        EXTRA_EXERCISES_ID = "exercisesProjectId";
    private        int           mExerciseId;
    private        String        mExerciseSetState;
    private ItemBankExerciseViewPagerAdapter mAdapter;
    /**
     * True only while the app bar is fully collapsed; written by changeToolbarStyle and read by
     * the type 13 sticky event.
     */
    private boolean mIsTop;
    private ESWrapFragmentManager mESWrapFragmentManager;

    public static void launch(Context context, int exerciseId, String state) {
        Intent intent = new Intent(context, ItemBankExerciseActivity.class);
        intent.putExtra(EXTRA_EXERCISES_ID, exerciseId);
        intent.putExtra(EXERCISES_SET_STATE, state);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_item_bank_exercises);
        ButterKnife.bind(this);
        if(getIntent() != null) {
            // Both extras are read before init(), because the presenter is constructed with them.
            mExerciseId = getIntent().getIntExtra(EXTRA_EXERCISES_ID, 0);
            mExerciseSetState = getIntent().getStringExtra(EXERCISES_SET_STATE);
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause so the listener is attached only while the activity is
        // in the foreground and never added twice.
        appBarLayout.addOnOffsetChangedListener(this);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        mPresenter = new ItemBankExercisePresenter(this, mExerciseId, mExerciseSetState);
        mPresenter.subscribe();
        // Retrying after an error re-runs the same presenter load rather than rebuilding the
        // activity.
        loading.setReloadClickListener((v) -> mPresenter.subscribe());
        ivBack.setOnClickListener((v) -> finish());
    }

    @OnClick({R.id.tv_join})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_join:
                mPresenter.buy(); //按钮没显示时，不可点击，也不触发该方法
                break;
            default:
                break;
        }
    }

    @Override
    public void showCover(String url) {
        GlideApp.with(this)
                .load(url)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(ivExercisesCover);
    }


    @Override
    public void showFragments(List<ItemBankExerciseEnum> list, ItemBankExercisesProject project, List<ExerciseModule> modules) {
        // The adapter is built only on the first successful load. Later reloads, such as the retry
        // button or a type 3 sticky event, reach this method again but leave the existing pages
        // and tabs untouched.
        if (viewPager.getAdapter() == null) {
            mAdapter = new ItemBankExerciseViewPagerAdapter(getContext(), getSupportFragmentManager(), list, modules, project);
            viewPager.setAdapter(mAdapter);
            tlTask.setupWithViewPager(viewPager);
            setUpIndicatorWidth(tlTask);
            //只有一个分组时，隐藏Tab
            if (list.size() == 1) {
                tlTask.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                tlTask.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        }
        // Re-checked on every load, so the join bar stays hidden in marketing mode even when the
        // adapter already exists.
        if (MARKETING.equals(mExerciseSetState)) {
            llBottomLayout.setVisibility(View.GONE);
        }
        loading.hideLoading();
    }

    @Override
    public void launchLoginActivity() {
        LoginActivity.startLogin(this);
    }

    @Override
    public void showToast(int redId, String text) {
        // The text fills the format argument of the string resource.
        ToastUtils.showShort(getString(redId, text));
    }

    @Override
    public void showError() {
        loading.showError();
    }

    @Override
    public void launchItemBankExerciseStudyActivity() {
        //市场模式，阻挡进入练习
        if (MARKETING.equals(mExerciseSetState)) {
            return;
        }
        ItemBankExerciseStudyActivity.launch(this, mPresenter.getExercise().getId());
    }

    @Override
    public void launchConfirmOrderActivity() {
        // An id of 0 means no exercise was resolved, so no order screen is opened.
        if (mPresenter.getExercise().getId() != 0) {
            ConfirmOrderActivity.launchItemBankExerciseOrder(this, mPresenter.getExercise().getId());
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // dy is the negative offset at full collapse. For example, a 56px toolbar inside a 300px
        // collapsing layout gives dy = -244, and only an offset of exactly -244 counts as
        // collapsed.
        int collapsedHeight = toolbarLayout.getHeight();
        int dy = toolbar.getHeight() - collapsedHeight;

        if (verticalOffset == dy) {
            // 收缩
            changeToolbarStyle(true);
        } else {
            // 展开
            changeToolbarStyle(false);
        }
        // An event of type 33 is posted on every offset change, whether or not the collapsed state
        // changed.
        EventBus.getDefault().post(new MessageEvent<>(33));
    }

    /**
     * Collapsed gives an opaque scrim with a primary-coloured back icon, while expanded gives a
     * transparent scrim with a hint-coloured icon. The expanded branch does not hide the toolbar;
     * hiding happens only through the type 13 event.
     */
    private void changeToolbarStyle(boolean isCollapsed) {
        if (isCollapsed) {
            mIsTop = true;
            toolbar.setVisibility(View.VISIBLE);
            toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
            ivBack.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
        } else {
            mIsTop = false;
            toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.transparent));
            ivBack.setTextColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
        }
    }

    @Override
    public void showExitDialog(int exerciseProgressId, ESAlertDialog.DialogButtonClickListener listener) {

    }

    /**
     * Spaces the tabs by assuming three equally wide labels across the screen. For a 1080px screen
     * and a 200px label, padding = (1080 - 600) / 4 = 120, applied as left and right margins.
     */
    private void setUpIndicatorWidth(TabLayout tabLayout) {
        try {
            int width = AppUtils.getDisplayScreenWidth(this);
            if ((tabLayout.getChildAt(0)) instanceof ViewGroup) {
                ViewGroup ll_tab = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < ll_tab.getChildCount(); i++) {
                    // Each child of the tab strip is cast to ViewGroup; any cast or layout-params
                    // failure is caught below and only logged, leaving default spacing.
                    ViewGroup tab = (ViewGroup) ll_tab.getChildAt(i);
                    for (int j = 0; j < tab.getChildCount(); j++) {
                        if (tab.getChildAt(j) instanceof TextView) {
                            TextView tvTab = ((TextView) tab.getChildAt(j));
                            // measure(0, 0) uses unspecified specs, so the label reports its
                            // natural width before layout has run.
                            tvTab.measure(0, 0);
                            int padding = (width - tvTab.getMeasuredWidth() * 3) / 4;
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                            // Margins are set only on the first and third tabs (indices 0 and 2),
                            // and a strip with fewer tabs simply skips the missing ones.
                            if (i == 0) {
                                mlp.setMargins(padding, 0, padding, 0);
                            } else if (i == 2) {
                                mlp.setMargins(padding, 0, padding, 0);
                            }
                            tab.requestLayout();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.eTag("flag--", "setUpIndicatorWidth: " + e.getMessage());
        }
    }

    @Override
    public ESWrapFragmentManager getSupportFragmentManager() {
        // Created lazily and then reused, so the ViewPager adapter and any other caller share one
        // wrapper around the real fragment manager.
        if(mESWrapFragmentManager == null) {
            mESWrapFragmentManager = new ESWrapFragmentManager(super.getSupportFragmentManager());
        }
        return mESWrapFragmentManager;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        // Type 3 is removed from the sticky queue before reloading; otherwise it would be
        // redelivered and trigger another load.
        if (messageEvent.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(messageEvent);
            mPresenter.subscribe();
        } else if (messageEvent.getType() == 9) {
            // Type 9 stays sticky and only asks the presenter to sync the logged-in user's info.
            mPresenter.syncLoginUserInfo();
        } else if (messageEvent.getType() == 13) {
            // Type 13 shows the toolbar only if the app bar was last seen fully collapsed, while
            // type 14 shows it unconditionally.
            if (mIsTop) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        } else if (messageEvent.getType() == 14) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }


}
