/*
 * Opens the list of questions asked at one task moment, with course 1, task 12 and time 30 passed
 * as extras, after signing in as the student against a local SchoolServer. It checks that only the
 * matching question is listed, that tapping it starts ThreadDetailActivity for thread 2 in guest
 * mode, and that the scroll-to-top view closes the screen.
 */
package com.weldemex.kuozhi.ui.study.thread.wanted;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WantedThreadListActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // The token is emptied first so the wait below can only pass once the login has stored a
        // fresh one.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void listsQuestionsAskedAtTheSameTaskAndOpensThemReadOnly() {
        WantedThreadListActivity activity = Robolectric.buildActivity(WantedThreadListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WantedThreadListActivity.class)
                        .putExtra("course_id", 1).putExtra("task_id", 12).putExtra("ask_time", 30))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_wanted_thread_list);
        // Only one question matches this course, task and time.
        await(() -> texts(list, R.id.tv_thread_content).equals(Collections.singletonList("for 循环和 while 循环有什么区别")));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra(ThreadDetailActivity.THREAD_ID, 0));
        // Questions opened from this list get guest mode rather than the teacher mode used on the
        // user's own questions.
        assertEquals(ThreadDetailActivity.GUEST, next.getStringExtra(ThreadDetailActivity.MODE));

        // Tapping this view finishes the activity, which is observed once the main looper has run.
        activity.findViewById(R.id.rl_thread_post_scroll_to_top).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
