/*
 * Opens the member list of item bank 1 as the logged-in student and checks that the first row
 * shows the nickname the server holds for user 1. Setup and teardown start a server and log in
 * before each test, then stop the server afterwards, so every run begins from the same server
 * data. The list fills only after the refresh layout's delayed callbacks run, so the test advances
 * the main looper and then polls the rows.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.member;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The members of an item bank against the school stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBankExerciseMemberActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> !WeldemexApp.app.token.isEmpty());
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void listsTheMembersOfTheItemBank() {
        Intent intent = new Intent(WeldemexApp.app, ItemBankExerciseMemberActivity.class).putExtra("exercise_id", 1);
        ItemBankExerciseMemberActivity activity = Robolectric.buildActivity(ItemBankExerciseMemberActivity.class, intent).setup().visible().get();
        // The list is looked up once here and polled below, because rows appear only after the
        // refresh completes.
        RecyclerView members = activity.findViewById(R.id.rv_members);
        // the list refreshes itself through the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The condition also requires the name view, so the cast and getText below never run
        // against a row that lacks it.
        await(() -> members.getChildCount() > 0 && members.getChildAt(0).findViewById(R.id.tv_user_name) != null);
        // The expected name is read from the server's users table rather than written out, so the
        // check follows whatever nickname user 1 has there.
        String nickname = SchoolServer.find("users", "id", "1").get("nickname").getAsString();
        // This compares only the first row, which must be user 1 for the check to pass.
        assertEquals(nickname, ((TextView) members.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
    }
}
