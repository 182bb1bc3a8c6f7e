/*
 * Opens the course question list from a discussion task against the local school server. The test
 * logs in, calls TaskCourseQAActivity.launch from a bare activity, and builds the screen from the
 * intent that launch started. It then waits until the thread list shows two question rows and
 * checks the first. The row texts come from texts() in ThreadDetailActivityTest, which lays the
 * list out before reading it.
 */
package com.weldemex.kuozhi.ui.study.thread.course;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskCourseQAActivityTest {

    /**
     * The server is started inside the test, so only stopping it needs a teardown method.
     */
    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void discussTaskListsTheCourseQuestions() {
        WeldemexApp.app.host = SchoolServer.start();
        // Clearing the token makes the wait below end only when this login has saved a new one.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TaskCourseQAActivity.launch(from, 11, 1, new CourseTaskBean(), new CourseProject());
        Intent intent = shadowOf(from).getNextStartedActivity();

        TaskCourseQAActivity activity = Robolectric.buildActivity(TaskCourseQAActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_thread_list);
        await(() -> texts(list, R.id.tv_thread_content).size() == 2);
        assertEquals("请问变量命名规则", texts(list, R.id.tv_thread_content).get(0));
    }
}
