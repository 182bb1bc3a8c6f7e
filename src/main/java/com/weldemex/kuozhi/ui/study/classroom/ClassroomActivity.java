/*
 * Classroom page that shows the cover and title, embeds ClassroomIntroduceFragment for the given
 * id, and shows a join bar when the user is not a member. loadClassroom fetches the classroom and,
 * only when logged in, the membership status that decides the bar; join sends the user to login
 * first if needed. A sticky MessageEvent of type 3 triggers a reload. Each request's subscription
 * is collected so that onDestroy can unsubscribe them.
 */
package com.weldemex.kuozhi.ui.study.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.study.classroom.info.ClassroomIntroduceFragment;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import utils.GlideApp;

/**
 * 班级页：班级介绍，未加入时可加入
 */
public class ClassroomActivity extends BaseActivity<IBasePresenter> {

    /**
     * Intent extra key shared by launch and onCreate.
     */
    private static final String CLASSROOM_ID = "classroom_id";

    private ImageView mIvCover;
    private TextView mTvTitle;
    private View mBottomLayout;

    private int mClassroomId;
    private IClassroomService mClassroomService = new ClassroomServiceImpl();
    /**
     * Each request started here adds its subscription, so onDestroy can cancel them.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();

    public static void launch(Context context, int classroomId) {
        Intent intent = new Intent(context, ClassroomActivity.class);
        intent.putExtra(CLASSROOM_ID, classroomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom);
        mIvCover = findViewById(R.id.iv_classroom_cover);
        mTvTitle = findViewById(R.id.tv_classroom_title);
        mBottomLayout = findViewById(R.id.ll_bottom_layout);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_join).setOnClickListener(v -> join());
        // A missing extra gives id 0, which is still used for the fragment and the requests.
        mClassroomId = getIntent().getIntExtra(CLASSROOM_ID, 0);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, ClassroomIntroduceFragment.newInstance(mClassroomId)).commit();
        loadClassroom();
    }

    private void loadClassroom() {
        mClassroomService.getClassroom(mClassroomId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<ClassroomBean>(mSubscriptions, true) {
                    @Override
                    public void onNext(ClassroomBean classroom) {
                        mTvTitle.setText(classroom.title);
                        // Without a cover, the image keeps whatever the layout shows.
                        if (classroom.cover != null) {
                            GlideApp.with(ClassroomActivity.this).load(classroom.cover.large)
                                    .apply(Constants.IMAGE_CLASSROOM_OPTION).into(mIvCover);
                        }
                    }
                });
        // For logged-out users the bar stays as laid out, and tapping join then leads to login.
        if (UserHelper.isLogin()) {
            mClassroomService.getClassroomStatus(mClassroomId, WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                        @Override
                        public void onNext(JsonObject member) {
                            // A non-null "access" object in the status marks the user as a member,
                            // which hides the join bar; otherwise the bar is shown.
                            mBottomLayout.setVisibility(member.getAsJsonObject("access") != null ? View.GONE : View.VISIBLE);
                        }
                    });
        }
    }

    private void join() {
        if (!UserHelper.isLogin()) {
            // Login is required before joining, and nothing is retried here after login.
            LoginActivity.startLogin(this);
            return;
        }
        mClassroomService.joinClassroom(mClassroomId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions, true) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A response with an "id" field counts as a successful join; any other
                        // response leaves the bar visible.
                        if (jsonObject.get("id") != null) {
                            showToast(R.string.join_success);
                            mBottomLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Sticky, so an event posted before registration is still delivered; it runs on the main
     * thread because the reload updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        // Only type 3 events are handled, and removing the sticky event stops it from being
        // delivered again before the reload.
        if (messageEvent.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(messageEvent);
            loadClassroom();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every outstanding request, so callbacks cannot touch views after the activity is
        // gone.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
