/*
 * Checks the "my questions" screen through its two tabs, signing in a different user per test
 * against a local SchoolServer. The posted tab lists the student's two questions with their course
 * name, and the answered tab lists questions the user replied to: none for the student, one for
 * the teacher. Tapping a posted question starts ThreadDetailActivity for that thread in teacher
 * mode.
 */
package com.weldemex.kuozhi.ui.study.thread.my;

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

import java.util.Arrays;
import java.util.Collections;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineQuestionActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void listsAskedQuestionsAndOpensOneForReplies() {
        MineQuestionActivity activity = start("student");
        RecyclerView list = activity.findViewById(R.id.rv_thread);
        // The student's posted questions, in this order; the second one is thread 2.
        await(() -> texts(list, R.id.tv_title).equals(Arrays.asList("变量怎么命名？", "循环怎么写？")));
        assertEquals("Java 入门", texts(list, R.id.tv_course_name).get(0));

        activity.findViewById(R.id.tv_thread_answer).performClick();
        // The student has replied to nothing, so the answered tab is empty.
        await(() -> texts(list, R.id.tv_title).isEmpty());

        activity.findViewById(R.id.tv_thread_post).performClick();
        await(() -> texts(list, R.id.tv_title).size() == 2);
        // Row 1 is the second posted question, hence thread id 2 in the next intent.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(ThreadDetailActivity.THREAD_ID, 0));
        assertEquals(ThreadDetailActivity.TEACHER, next.getStringExtra(ThreadDetailActivity.MODE));
    }

    @Test
    public void answeredTabListsQuestionsTheUserReplied() {
        MineQuestionActivity activity = start("teacher");
        RecyclerView list = activity.findViewById(R.id.rv_thread);
        // The teacher has posted nothing, so the default posted tab starts empty.
        await(() -> texts(list, R.id.tv_title).isEmpty());
        activity.findViewById(R.id.tv_thread_answer).performClick();
        await(() -> texts(list, R.id.tv_title).equals(Collections.singletonList("变量怎么命名？")));
    }

    /**
     * Clears the token before logging in so the wait passes only on the new user's token, then
     * builds the screen signed in as that user.
     */
    private static MineQuestionActivity start(String user) {
        WeldemexApp.app.token = "";
        new UserServiceImpl().login(user, "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        return Robolectric.buildActivity(MineQuestionActivity.class).setup().get();
    }
}
