/*
 * Reuses the whole thread list screen for a discussion task and adds only a launcher that puts the
 * task id, course id, task and project into the intent.
 */
package com.weldemex.kuozhi.ui.study.thread.course;

import android.app.Activity;
import android.content.Intent;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity;

/**
 * 讨论任务：课程的问答列表
 */
public class TaskCourseQAActivity extends ThreadListActivity {

    /**
     * The course id goes under the key course_id, which ThreadListActivity reads in onCreate, so
     * the inherited list loads that course's threads.
     */
    public static void launch(Activity activity, int taskId, int courseId, CourseTaskBean task, CourseProject project) {
        activity.startActivity(new Intent(activity, TaskCourseQAActivity.class)
                .putExtra("task_id", taskId)
                .putExtra("course_id", courseId)
                .putExtra("course_task", task)
                .putExtra("course_project", project));
    }
}
