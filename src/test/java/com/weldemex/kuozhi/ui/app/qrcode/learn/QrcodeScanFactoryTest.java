/*
 * Checks how QrcodeScanFactory maps a scanned address to a target type and id, and what running
 * that target starts. setUp points WeldemexApp.app.host at the school server and builds a bare
 * AppCompatActivity to run targets on. scan() waits until either an activity start or a toast
 * appears, so both the success path and the failure path end the wait.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrcodeScanFactoryTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /**
     * The url doubles as the assertion message, so a failing case names its address.
     */
    private static void assertTarget(String url, Class<?> type, String id) {
        QrcodeBase qrcode = QrcodeScanFactory.create(url);
        assertEquals(url, type, qrcode.getClass());
        assertEquals(url, id, qrcode.getTargetId());
    }

    @Test
    public void urlPicksTheTargetAndItsId() {
        // A classroomId query wins over the course path, giving classroom 3 rather than course 12.
        // A task path gives the task id 34, and a bare course path gives 12.
        assertTarget("http://school.example/course/12?classroomId=3", QrcodeClassroomCourse.class, "3");
        assertTarget("http://school.example/course/12/task/34", QrcodeTask.class, "34");
        assertTarget("http://school.example/classroom/7", QrcodeClassroom.class, "7");
        assertTarget("http://school.example/course/12", QrcodeCourse.class, "12");
        assertTarget("http://school.example/item_bank_exercise/1", QrcodeItemBankExercise.class, "1");
        // An address that matches none of these patterns yields null rather than a target.
        assertNull(QrcodeScanFactory.create("http://school.example/article/5"));
    }

    private Intent scan(String url) {
        QrcodeScanFactory.create(url).execute(activity);
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still takes it. If only a toast appeared, that call returns null.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCourseOrTaskUrlOpensItsCoursePage() {
        Intent course = scan(SchoolServer.baseUrl() + "/course/2");
        assertEquals(CourseSetActivity.class.getName(), course.getComponent().getClassName());
        // Course 2 opens with both the course set id and the course id equal to 2, and with state
        // "learn".
        assertEquals(2, course.getIntExtra("course_set_id", 0));
        assertEquals(2, course.getIntExtra("course_id", 0));
        assertEquals("learn", course.getStringExtra("state"));

        Intent task = scan(SchoolServer.baseUrl() + "/course/1/task/12");
        // For a task address, the course id comes from the path's course segment, 1, not from the
        // task 12.
        assertEquals(1, task.getIntExtra("course_id", 0));
    }

    @Test
    public void anUnknownCourseSaysWhy() {
        // An unknown course starts nothing. The reason arrives as a toast, whose text is read from
        // its android.R.id.message view.
        assertNull(scan(SchoolServer.baseUrl() + "/course/99"));
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("课程不存在", message.getText().toString());
    }
}
