/*
 * Opens ClassroomActivity through its launch method against a local SchoolServer. It checks
 * classroom 1's introduction, then how joining works for a member and for a non-member. The login,
 * text and toast helpers come from GoodsActivityTest. setUp clears the token, so each test starts
 * logged out until it logs in.
 */
package com.weldemex.kuozhi.ui.study.classroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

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
 * The classroom page (with its introduction) against the school stand-in, and joining a paid classroom.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        WeldemexApp.app.token = "";
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /**
     * launch is called on a plain activity so its intent, extras included, can be taken from the
     * shadow and used to build the real ClassroomActivity.
     */
    private static ClassroomActivity open(int classroomId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClassroomActivity.launch(caller, classroomId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ClassroomActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheClassroomIntroductionTeacherMembersAndReviews() {
        ClassroomActivity activity = open(1);
        // The teacher name and the member count both arrive after the page opens, so the wait
        // covers both before any value is read.
        await(() -> !text(activity, R.id.tv_teacher_name).isEmpty() && !text(activity, R.id.tv_people_desc).isEmpty());
        assertEquals("编程班", text(activity, R.id.tv_title));
        assertEquals("3人在学", text(activity, R.id.tv_title_student_num));
        assertEquals("从入门到数据结构的编程学习班", text(activity, R.id.tv_title_desc));
        assertEquals("teacher", text(activity, R.id.tv_teacher_name));
        assertEquals("(1)", text(activity, R.id.tv_people_desc));
        // With nothing in the rating list, the empty-state layout shows and the list adapter holds
        // zero items.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_review_none).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_review)).getAdapter().getCount());
    }

    @Test
    public void aMemberSeesNoJoinButtonAndAPaidClassroomIsNotJoinedFree() {
        login("student");
        ClassroomActivity member = open(1);
        // The student is already a member, so the bottom bar with the join button is hidden.
        await(() -> member.findViewById(R.id.ll_bottom_layout).getVisibility() == View.GONE);

        // Cleared as in setUp before logging in again, so the teacher's login starts from no
        // token.
        WeldemexApp.app.token = "";
        login("teacher");
        ClassroomActivity activity = open(1);
        await(() -> !text(activity, R.id.tv_classroom_title).isEmpty());
        activity.findViewById(R.id.tv_join).performClick();
        // The classroom is paid, so the join tap answers with a toast instead of adding a member.
        assertEquals("请先购买", toast());
        // The member list still has one entry, so the teacher was not added.
        assertEquals(1, SchoolServer.list("classroomMembers").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_layout).getVisibility());
    }
}
