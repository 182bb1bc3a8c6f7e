/*
 * Shows the exam task's title in the toolbar and in the body. The start button launches
 * TestpaperActivity with the task and its media id and then finishes, so going back from the exam
 * skips this screen.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;

/**
 * 考试任务的说明：任务名，开始考试进入作答
 */
public class TestpaperIntroActivity extends ToolbarBaseActivity {

    private static final String COURSE_TASK = "course_task";
    private static final String COURSE_PROJECT = "course_project";

    public static void launch(Context context, CourseTaskBean courseTask, CourseProject courseProject) {
        Intent intent = new Intent(context, TestpaperIntroActivity.class);
        intent.putExtra(COURSE_TASK, courseTask);
        intent.putExtra(COURSE_PROJECT, courseProject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaper_intro);
        // The course_task extra must be set, as launch does; its title is read without a null
        // check.
        CourseTaskBean courseTask = (CourseTaskBean) getIntent().getSerializableExtra(COURSE_TASK);
        setToolbarTitle(courseTask.title);
        ((TextView) findViewById(R.id.tv_testpaper_title)).setText(courseTask.title);
        findViewById(R.id.tv_testpaper_start).setOnClickListener(v -> {
            // getMediaId supplies the id that TestpaperActivity sends to startTestpaper.
            TestpaperActivity.launch(mContext, courseTask, courseTask.getMediaId());
            finish();
        });
    }
}
