/*
 * Opens a text or document task taken from the course_task extra. Cloud documents go straight to a
 * cloud document fragment built from intent extras. Other tasks are fetched by lessonId and shown
 * either as a document viewer given the media URI or as a text view given the content. Each path
 * ends in showFragment, which puts the fragment into a single container. The fetch subscription is
 * kept so that onDestroy can cancel it.
 */
package com.weldemex.kuozhi.ui.study.tasks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.tasks.doc.CloudDocumentLessonFragment;
import com.weldemex.kuozhi.ui.study.tasks.doc.DocumentLessonFragment;
import com.weldemex.kuozhi.ui.study.tasks.text.TextLessonFragment;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import rx.Subscription;

/**
 * 图文、文档任务（插件名 LessonActivity）：图文显示任务的 content，云文档用云播放器，其他文档打开 mediaUri
 * extras: lessonId, courseId, course_task, course, member_state
 */
public class LessonActivity extends ToolbarBaseActivity {

    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        // This extra must be present, since its title and type are read immediately.
        CourseTaskBean courseTask = (CourseTaskBean) getIntent().getSerializableExtra("course_task");
        setToolbarTitle(courseTask.title);
        boolean isDoc = "doc".equals(courseTask.type);
        if (isDoc && "cloud".equals(courseTask.getMediaStorage())) {
            Bundle args = new Bundle();
            args.putInt("courseId", getIntent().getIntExtra("courseId", 0));
            args.putInt("course_task_id", courseTask.id);
            // is_preview is 0 for members and 1 otherwise; for example, member_state false gives
            // 1.
            args.putInt("is_preview", getIntent().getBooleanExtra("member_state", false) ? 0 : 1);
            showFragment(new CloudDocumentLessonFragment(), args);
            // Cloud documents need no fetch, so no subscription is created on this path.
            return;
        }
        mSubscription = new TaskServiceImpl().getTask(getIntent().getIntExtra("lessonId", 0), WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<LessonItemBean>(true) {
                    @Override
                    public void onNext(LessonItemBean lesson) {
                        Bundle args = new Bundle();
                        // Documents pass their media URI and text tasks pass their content, both
                        // under the same content key.
                        args.putString("content", isDoc ? lesson.mediaUri : (String) lesson.content);
                        showFragment(isDoc ? new DocumentLessonFragment() : new TextLessonFragment(), args);
                    }
                });
    }

    private void showFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        // replace swaps out any earlier fragment. commitAllowingStateLoss lets the fetch callback
        // commit even after the activity's state has been saved, although such a change is lost if
        // the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_lesson_content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Null on the cloud path, where nothing was fetched.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
