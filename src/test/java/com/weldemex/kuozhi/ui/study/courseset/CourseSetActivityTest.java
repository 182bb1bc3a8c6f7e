/*
 * Drives CourseSetActivity, the page for a course not yet joined, against SchoolServer with the
 * token cleared. open() launches the page from a plain Activity and builds it from the recorded
 * intent. Tests wait for the title to load and then tap join. When logged out the tap only routes
 * to LoginActivity, and after login("teacher") the result is read from the toast, the bottom bar's
 * visibility and the server's courseMembers list.
 */
package com.weldemex.kuozhi.ui.study.courseset;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.study.goods.GoodsActivityTest.login;
import static com.weldemex.kuozhi.ui.study.goods.GoodsActivityTest.text;
import static com.weldemex.kuozhi.ui.study.goods.GoodsActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unjoined course page against the school stand-in: the course, login before joining, a free join and a paid course.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSetActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // With an empty token, the first join tap goes to the login screen instead of joining.
        WeldemexApp.app.token = "";
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    private static CourseSetActivity open(int courseSetId, int courseId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // CourseSetActivity.launch only records the intent on the caller, so the test reads it
        // back with shadowOf and builds the page from it.
        CourseSetActivity.launch(caller, courseSetId, courseId, "learn");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CourseSetActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCourseAndJoinsAFreeCourseAfterLogin() {
        CourseSetActivity activity = open(1, 1);
        await(() -> !text(activity, R.id.tv_course_title).isEmpty());
        assertEquals("Java 入门", text(activity, R.id.tv_course_title));
        assertEquals("12人在学", text(activity, R.id.tv_student_num));
        // While logged out, join starts LoginActivity and nothing is joined yet.
        activity.findViewById(R.id.tv_join).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("teacher");
        activity.findViewById(R.id.tv_join).performClick();
        assertEquals("加入成功", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_layout).getVisibility());
        // A free join hides the bottom layout and adds one member on the server, which brings the
        // list to 3.
        assertEquals(3, SchoolServer.list("courseMembers").size());
    }

    @Test
    public void aPaidCourseIsNotJoinedFree() {
        login("teacher");
        CourseSetActivity activity = open(2, 2);
        await(() -> !text(activity, R.id.tv_course_title).isEmpty());
        // Course 2 is paid: the join is refused with the toast "请先购买", and the bottom bar stays
        // visible.
        activity.findViewById(R.id.tv_join).performClick();
        assertEquals("请先购买", toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_layout).getVisibility());
    }
}
