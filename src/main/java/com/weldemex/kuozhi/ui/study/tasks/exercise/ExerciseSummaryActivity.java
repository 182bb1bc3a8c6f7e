/*
 * Shows a summary page for an exercise task, with a fixed toolbar title and the task's title taken
 * from the course_task extra.
 */
package com.weldemex.kuozhi.ui.study.tasks.exercise;

import android.os.Bundle;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;

/**
 * 练习任务的概要页：显示任务（extras: mediaId, course_project, course_task）
 */
public class ExerciseSummaryActivity extends ToolbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_summary);
        // Only the course_task extra is read; it must be present, because its title is read
        // without a null check.
        CourseTaskBean courseTask = (CourseTaskBean) getIntent().getSerializableExtra("course_task");
        setToolbarTitle("练习");
        ((TextView) findViewById(R.id.tv_task_summary_title)).setText(courseTask.title);
    }
}
