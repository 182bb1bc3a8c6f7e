/*
 * Shows a course the user has not joined: cover, title, student count and a bottom bar with a join
 * button. loadCourse fetches the course and, for a logged-in user, that user's membership. A
 * membership with a user, or a successful join, hides the bottom bar. Joining while logged out
 * opens login instead, and a sticky EventBus message of type 3 runs loadCourse again. Every
 * request is started with the shared mSubscriptions list, and onDestroy unsubscribes each entry.
 */
package com.weldemex.kuozhi.ui.study.courseset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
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
 * 未加入的课程页：课程信息与加入学习
 */
public class CourseSetActivity extends BaseActivity<IBasePresenter> {

    private static final String COURSE_SET_ID = "course_set_id";
    private static final String COURSE_ID = "course_id";
    private static final String STATE = "state";
    private static final String LEARN = "learn";

    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvStudentNum;
    private View mBottomLayout;

    /**
     * Course id from the intent, or 0 when the extra is missing.
     */
    private int mCourseId;
    private CourseProject mCourseProject;
    private ICourseService mCourseService = new CourseServiceImpl();
    /**
     * Handed to each BaseSubscriber, and unsubscribed entry by entry in onDestroy.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();

    public static void launch(Context context, int courseSetId, int courseId, String state) {
        Intent intent = new Intent(context, CourseSetActivity.class);
        intent.putExtra(COURSE_SET_ID, courseSetId);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(STATE, state);
        context.startActivity(intent);
    }

    /**
     * Both single-id overloads pass courseSetId 0 and a null state.
     */
    public static void launch(Context context, int courseId) {
        launchCourse(context, courseId);
    }

    public static void launchCourse(Context context, int courseId) {
        launch(context, 0, courseId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_set);
        mIvCover = findViewById(R.id.iv_course_cover);
        mTvTitle = findViewById(R.id.tv_course_title);
        mTvStudentNum = findViewById(R.id.tv_student_num);
        mBottomLayout = findViewById(R.id.ll_bottom_layout);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_join).setOnClickListener(v -> join());
        // Must be set before loadCourse, which reads it.
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        loadCourse();
    }

    private void loadCourse() {
        mCourseService.getCourse(mCourseId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CourseProject>(mSubscriptions, true) {
                    @Override
                    public void onNext(CourseProject courseProject) {
                        mCourseProject = courseProject;
                        mTvTitle.setText(courseProject.courseSet.title);
                        // Uses the same course_student_count string as the classroom page, filled
                        // with the course set's count.
                        mTvStudentNum.setText(getString(R.string.course_student_count, courseProject.courseSet.studentNum));
                        if (courseProject.courseSet.cover != null) {
                            // Loads the large cover size here, unlike the middle size used in
                            // catalogue rows.
                            GlideApp.with(CourseSetActivity.this).load(courseProject.courseSet.cover.large)
                                    .apply(Constants.IMAGE_COURSE_OPTION).into(mIvCover);
                        }
                    }
                });
        // Logged-out users skip the membership check, so the bottom bar stays visible for them.
        if (UserHelper.isLogin()) {
            mCourseService.getMyCourseMember(mCourseId, WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                        @Override
                        public void onNext(Member member) {
                            // A member without a user counts as not joined, and the bar stays.
                            if (member.user != null) {
                                showMember();
                            }
                        }
                    });
        }
    }

    private void join() {
        // When logged out, the user is sent to login and no join request is made.
        if (!UserHelper.isLogin()) {
            LoginActivity.startLogin(this);
            return;
        }
        mCourseService.joinFreeOrVipCourse(mCourseId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Member>(mSubscriptions, true) {
                    @Override
                    public void onNext(Member member) {
                        // Success is shown and the bar hidden only when both the member and its
                        // user are present.
                        if (member != null && member.user != null) {
                            showToast(R.string.join_success);
                            showMember();
                        }
                    }
                });
    }

    /**
     * The joined state is shown only by hiding the bottom bar; nothing here shows the bar again.
     */
    private void showMember() {
        mBottomLayout.setVisibility(View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        // Only type 3 is handled; removing the sticky copy first keeps it from triggering another
        // reload.
        if (messageEvent.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(messageEvent);
            loadCourse();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops callbacks from touching the views of a
        // destroyed screen.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
