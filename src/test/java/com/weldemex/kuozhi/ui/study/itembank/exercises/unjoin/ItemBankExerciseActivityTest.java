/*
 * Drives the unjoined item bank screen as the teacher: each test opens a project in LEARN state,
 * checks that three tabs load, taps join and inspects the next started activity and the server's
 * member rows. Project 2 leads to ConfirmOrderActivity with the member count left at 1. Project 1
 * leads to the study screen, finishes the current screen and raises the count to 2. Call open
 * before clickJoin, because the join button is only tapped on a loaded screen.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unjoined item bank screen against the school stand-in: its tabs, and the join button going to the order
 * page for a paid item bank and to the study screen for a free one.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBankExerciseActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        new UserServiceImpl().login("teacher", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> !WeldemexApp.app.token.isEmpty());
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /**
     * Returns the activity only once its pager has an adapter with three pages, so callers act on
     * a fully loaded screen.
     */
    private ItemBankExerciseActivity open(int id) {
        Intent intent = new Intent(WeldemexApp.app, ItemBankExerciseActivity.class)
                .putExtra("exercisesProjectId", id).putExtra(ItemBankExerciseActivity.EXERCISES_SET_STATE, ItemBankExerciseActivity.LEARN);
        ItemBankExerciseActivity activity = Robolectric.buildActivity(ItemBankExerciseActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.vp_content);
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        return activity;
    }

    private Intent clickJoin(ItemBankExerciseActivity activity) {
        activity.findViewById(R.id.tv_join).performClick();
        // Runs the main-looper tasks posted by the click before polling for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
        // peekNextStartedActivity leaves the intent queued, so the get on the next line still
        // returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void joiningAPaidItemBankOpensTheOrderPage() {
        Intent next = clickJoin(open(2));
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // One member row is what the server holds at the start, so a paid join adds no member
        // before the order is placed.
        assertEquals(1, SchoolServer.list("itemBankExerciseMembers").size());
    }

    @Test
    public void joiningAFreeItemBankOpensItsStudyScreen() {
        ItemBankExerciseActivity activity = open(1);
        Intent next = clickJoin(activity);
        assertEquals(ItemBankExerciseStudyActivity.class.getName(), next.getComponent().getClassName());
        // After starting the study screen the join screen finishes itself, which this waits for
        // before counting members.
        await(activity::isFinishing);
        // The free join adds one member row, taking the count from 1 to 2.
        assertTrue(SchoolServer.list("itemBankExerciseMembers").size() == 2);
    }
}
