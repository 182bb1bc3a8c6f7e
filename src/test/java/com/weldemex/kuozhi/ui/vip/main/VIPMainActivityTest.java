/*
 * Opens the VIP main screen through its launch helper against a local school server with no login.
 * It checks that the pager starts on the chosen level and that this card shows the right name,
 * price and unit. setUp starts the server with an empty token, and tearDown stops it.
 */
package com.weldemex.kuozhi.ui.vip.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VIPMainActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        WeldemexApp.app.token = "";
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void showsTheSchoolsVipLevelsFromTheChosenOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching with 2 must leave the pager on position 1 of the two pages.
        VIPMainActivity.launch(caller, 2);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VIPMainActivity activity = Robolectric.buildActivity(VIPMainActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_vip_card);
        // The adapter reaches two pages once the levels load. Idling then lets the chosen page be
        // selected before it is checked.
        await(() -> pager.getAdapter().getCount() == 2);
        shadowOf(getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        // The card at position 1 is the one the pager selected.
        CardView card = ((CardAdapter) pager.getAdapter()).getCardViewAt(1);
        assertEquals("钻石会员", ((TextView) card.findViewById(R.id.tv_vip_name)).getText().toString());
        assertEquals("¥50.00", ((TextView) card.findViewById(R.id.tv_vip_price)).getText().toString());
        assertEquals("/月", ((TextView) card.findViewById(R.id.tv_vip_price_unit)).getText().toString());
    }
}
