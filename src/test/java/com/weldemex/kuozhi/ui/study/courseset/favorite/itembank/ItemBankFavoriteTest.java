/*
 * Hosts ItemBankFavoriteFragment in a bare FragmentActivity after logging in to SchoolServer, and
 * waits for the favourites list to bind. The test checks the source label of the first row and
 * checks that tapping it starts ItemBankQuestionFavoriteActivity with the item id. It then taps
 * that row's cancel button until the server's questionFavorites list is empty. await covers every
 * step that loads asynchronously.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite.itembank;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question favourites against the school stand-in: the list in a host, opening one, cancelling one.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBankFavoriteTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        // subscribe stores the token only when the reply arrives, so the test waits until it is
        // non-empty.
        await(() -> !WeldemexApp.app.token.isEmpty());
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void aFavouriteOpensItsQuestionAndIsCancelled() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow attaches the fragment synchronously into android.R.id.content, so rv_content
        // can be looked up right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ItemBankFavoriteFragment.newInstance(0)).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_content);
        // The wait requires a bound row that holds rl_main, not just any child, because the next
        // steps click it.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rl_main) != null);

        // the source label compares the server's type by value
        TextView from = list.getChildAt(0).findViewById(R.id.tv_from);
        // The label text itself is the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(from.getText().toString(), from.getText().toString().startsWith(host.getString(R.string.from_the_assessment)));
        list.getChildAt(0).findViewById(R.id.rl_main).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The item id travels as the String extra "itemId", so it is compared with "1" and not
        // with a number.
        assertEquals("1", open.getStringExtra("itemId"));
        ItemBankQuestionFavoriteActivity question = Robolectric.buildActivity(ItemBankQuestionFavoriteActivity.class, open).setup().visible().get();
        await(() -> question.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);

        // The cancel button belongs to the first row of the original list, which is still held
        // after the question activity was built.
        View cancel = list.getChildAt(0).findViewById(R.id.btn_item_cancel);
        cancel.performClick();
        // Success is judged on the server, whose favourites list must become empty.
        await(() -> SchoolServer.list("questionFavorites").size() == 0);
        assertNotNull(list.getAdapter());
    }
}
