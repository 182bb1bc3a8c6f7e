/*
 * Hosts the task catalogue of one course plan. The course plan id and optional task id come from
 * the launching intent, and the course is fetched once. On success the toolbar gets the course
 * title and a cache entry button, and the catalogue fragment is added for that course and task. A
 * sticky EventBus message of type 52 carrying a TaskLearnControl is consumed here and turned into
 * a toast explaining why learning on this device is blocked.
 */
package com.weldemex.kuozhi.ui.study.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivity;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.kuozhi.ui.study.task.catalog.CourseTasksGammaFragment;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程（教学计划）学习页：课程任务目录
 */
public class CourseProjectActivity extends ToolbarBaseActivity {

    /**
     * Intent extra keys shared by the launch overloads.
     */
    public static final String COURSE_PROJECT_ID = "course_project_id";
    public static final String TASK_ID = "task_id";
    public static final String CLASSROOM_ID = "classroom_id";
    public static final String GOODS_ID = "goods_id";
    public static final String SPECS_ID = "specs_id";

    /**
     * 任务页中可由外部触发完成任务的部分
     */
    public interface TaskFinishListener {
        void doFinish();
    }

    private final ICourseService mCourseService = new CourseServiceImpl();
    private int mCourseProjectId;
    private int mTaskId;

    /**
     * Opens the catalogue aimed at taskId; the classroom, goods and specs extras are left unset.
     */
    public static void launch(Context context, int courseProjectId, int taskId) {
        Intent intent = new Intent(context, CourseProjectActivity.class);
        intent.putExtra(COURSE_PROJECT_ID, courseProjectId);
        intent.putExtra(TASK_ID, taskId);
        context.startActivity(intent);
    }

    /**
     * This overload sets no task id, so onCreate reads 0 for it.
     */
    public static void launch(Context context, int courseProjectId, int classroomId, int goodsId, int specsId) {
        Intent intent = new Intent(context, CourseProjectActivity.class);
        intent.putExtra(COURSE_PROJECT_ID, courseProjectId);
        intent.putExtra(CLASSROOM_ID, classroomId);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(SPECS_ID, specsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_project);
        mCourseProjectId = getIntent().getIntExtra(COURSE_PROJECT_ID, 0);
        mTaskId = getIntent().getIntExtra(TASK_ID, 0);
        // The token is sent with the request. The title, cache entry and catalogue are set up only
        // when the course arrives, so a failed load leaves the screen without them.
        mCourseService.getCourse(mCourseProjectId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CourseProject>() {
                    @Override
                    public void onNext(CourseProject courseProject) {
                        setToolbarTitle(courseProject.title);
                        // The cache entry is inflated into the toolbar title's parent so it sits
                        // beside the title; with attachToRoot true, inflate returns that parent,
                        // which is why the click target is found through it.
                        ViewGroup toolbar = (ViewGroup) findViewById(R.id.tv_toolbar_title).getParent();
                        getLayoutInflater().inflate(R.layout.view_course_cache_entry, toolbar, true)
                                .findViewById(R.id.tv_course_cache).setOnClickListener(v -> openCourseCache(courseProject));
                        // Skips the add when the container already holds a fragment, such as one
                        // restored after recreation, so the catalogue is not added twice.
                        if (getSupportFragmentManager().findFragmentById(R.id.fl_course_tasks) == null) {
                            // The network callback may arrive after state is saved, and
                            // commitAllowingStateLoss avoids the exception a plain commit would
                            // throw then.
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.fl_course_tasks, CourseTasksGammaFragment.newInstance(courseProject, mTaskId))
                                    .commitAllowingStateLoss();
                        }
                    }
                });
    }

    /**
     * 课程缓存：新版课时下载进课程缓存管理，否则进旧版的课时下载选择
     */
    private void openCourseCache(CourseProject courseProject) {
        // Both paths are keyed by the course plan id from the intent; the old selection page also
        // needs the loaded course.
        if (LessonDownloadSupport.isSupportNewLessonDownload()) {
            CourseCacheManagerActivity.toActivity(this, mCourseProjectId, false);
        } else {
            DownloadSelectActivity.launch(this, mCourseProjectId, courseProject);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent event) {
        // Only type 52 is handled, and the sticky event is removed first so it is not delivered
        // again on a later registration.
        if (event.getType() == 52) {
            EventBus.getDefault().removeStickyEvent(event);
            // The body of a type-52 event is expected to be a TaskLearnControl; any other body
            // fails this cast.
            TaskLearnControl control = (TaskLearnControl) event.getMessageBody();
            // kick_previous selects the message that learning here was interrupted by another
            // device; every other reason says the course is being studied on another device.
            ToastUtils.showShort(control.getDenyReason() == TaskLearnControl.DenyReason.kick_previous
                    ? "您已在其他设备学习，本设备学习已中断" : "您正在其他设备学习该课程，暂时无法学习");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStudyVisible(MessageEvent event) {
    }
}
