/*
 * Starts the main page against a SchoolServer, waits for the FindFragment's discover list to fill,
 * logs in and finds the first coupon of the coupon card. The tests click that coupon's operate
 * button. They check the button's text or visibility, plus the server's userCoupons list and the
 * coupon's unreceivedNum.
 */
package com.weldemex.kuozhi.ui.app.find;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCouponSubItemContentView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCouponView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.study.goods.GoodsActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collecting a coupon from the coupon card of the discover feed, logged in, against the school stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverCouponTest {

    @Before
    public void setUp() {
        // The address is set before each test builds DefaultPageActivity, which takes the school
        // from this property.
        System.setProperty(DefaultPageActivity.SCHOOL_PROPERTY, SchoolServer.start());
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
        System.clearProperty(DefaultPageActivity.SCHOOL_PROPERTY);
    }

    /** The first coupon of the feed's coupon card, shown on screen, after logging in. */
    private static DiscoverCouponSubItemContentView firstCoupon() {
        DefaultPageActivity activity = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        // A one-element array lets the lambda hand back the list, since locals it captures must be
        // effectively final.
        RecyclerView[] feed = new RecyclerView[1];
        await(() -> {
            Fragment find = activity.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getName());
            // The fragment is found by its class-name tag; it and its view are null until the page
            // has been added and created.
            feed[0] = find == null || find.getView() == null ? null : find.getView().findViewById(R.id.rv_discovery);
            return feed[0] != null && feed[0].getAdapter().getItemCount() > 0;
        });
        // Login happens after the feed has loaded, before the coupon view is read.
        login("student");
        int card = 0;
        // Creates a spare view holder for each position's view type until one is a
        // DiscoverCouponView. This finds the coupon card's position without scrolling, since only
        // laid-out positions have bound holders.
        while (!(feed[0].getAdapter().createViewHolder(feed[0], feed[0].getAdapter().getItemViewType(card)).itemView
                instanceof DiscoverCouponView)) {
            card++;
        }
        // Scrolling and idling lay out that position, so findViewHolderForAdapterPosition returns
        // its bound holder.
        feed[0].scrollToPosition(card);
        shadowOf(getMainLooper()).idle();
        // The coupon card holds its own RecyclerView; position 0 of it is the first coupon, whose
        // flContent is the content view.
        RecyclerView coupons = feed[0].findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.recyclerView);
        return coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flContent);
    }

    /**
     * Searches every coupon card in the server's discovery list for the item with this token. It
     * returns that store object itself, so edits change later server answers, or null when none
     * matches.
     */
    private static JsonObject serverCoupon(String token) {
        for (JsonElement card : SchoolServer.list("discovery")) {
            if ("coupon".equals(card.getAsJsonObject().get("type").getAsString())) {
                for (JsonElement item : card.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items")) {
                    if (token.equals(item.getAsJsonObject().get("token").getAsString())) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void collectingACouponShowsItCollected() {
        DiscoverCouponSubItemContentView coupon = firstCoupon();
        TextView operate = coupon.findViewById(R.id.tvOperate);
        // Before the click the button offers to collect the coupon.
        assertEquals("领券", operate.getText().toString());

        operate.performClick();
        // The button text changes once the server's reply has been handled. The server then holds
        // one user coupon, cp-course-1, whose unreceivedNum reads 9.
        await(() -> "去使用".equals(operate.getText().toString()));
        assertEquals(1, SchoolServer.list("userCoupons").size());
        assertEquals("cp-course-1", SchoolServer.list("userCoupons").get(0).getAsJsonObject().get("token").getAsString());
        assertEquals(9, serverCoupon("cp-course-1").get("unreceivedNum").getAsInt());
    }

    @Test
    public void aCouponTheServerHasRunOutOfShowsNoneLeft() {
        DiscoverCouponSubItemContentView coupon = firstCoupon();
        TextView operate = coupon.findViewById(R.id.tvOperate);
        // The count is zeroed after the screen is built, so the button is still offered while the
        // server has none left.
        serverCoupon("cp-course-1").addProperty("unreceivedNum", 0);

        operate.performClick();
        // The button becomes INVISIBLE, not GONE.
        await(() -> operate.getVisibility() == View.INVISIBLE);
        // userCoupons may be missing from the store when nothing was ever collected, and that
        // counts as 0.
        assertEquals(0, SchoolServer.store().has("userCoupons") ? SchoolServer.list("userCoupons").size() : 0);
    }
}
