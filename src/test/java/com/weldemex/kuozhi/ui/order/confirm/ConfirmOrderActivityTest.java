/*
 * Drives ConfirmOrderActivity through its static launchers against the school server, logged in
 * through ConfirmOrderPayTest.login. open() calls a launcher from a plain activity, takes the
 * intent it started, and builds the confirm screen from that intent, so the screen opens as the
 * goods page would open it. Each test waits until the loaded price appears before reading other
 * text views. Orders the screen creates are then read back from the server's orders list with
 * SchoolServer.find and SchoolServer.list.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.order.alipay.AlipayActivity;
import com.weldemex.kuozhi.ui.order.dialog.coupons.CouponsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The confirm-order screen opened for a goods specs, as the goods page opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // Reuses the shared login helper, so confirm requests carry the student's token.
        ConfirmOrderPayTest.login();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /**
     * The specs id goes to launchGoodsSpecsOrder with a null third argument. Id 99 is used below
     * for a specs the server does not know.
     */
    private ConfirmOrderActivity open(int specsId) {
        AppCompatActivity goods = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConfirmOrderActivity.launchGoodsSpecsOrder(goods, specsId, null);
        Intent intent = shadowOf(goods).getNextStartedActivity();
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePriceTakesACouponAndPaysThroughTheBillingPageUnpaid() {
        ConfirmOrderActivity activity = open(2);
        // The price text appears only after the order info has loaded, so awaiting it guards every
        // later read.
        await(() -> "¥99.00".equals(text(activity, R.id.tv_price)));
        assertEquals("数据结构", text(activity, R.id.tv_course_title));
        // Specs 2 costs 99.00 and arrives with a 10.00 coupon applied, so the total is 89.00.
        assertEquals("-¥10.00", text(activity, R.id.tv_coupon_value));
        assertEquals("¥89.00", text(activity, R.id.tv_total_price));

        // The coupon row opens CouponsDialog under that tag. Idling lets the dialog create its
        // view before the list is read.
        activity.findViewById(R.id.rl_coupon).performClick();
        shadowOf(getMainLooper()).idle();
        CouponsDialog coupons = (CouponsDialog) activity.getSupportFragmentManager().findFragmentByTag("CouponsDialog");
        ListView list = coupons.getView().findViewById(R.id.lv_coupons);
        // Position 1 is the 8.0 discount coupon, which replaces the 10.00 one: 99.00 × 0.8 =
        // 79.20.
        list.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals("8.0折", text(activity, R.id.tv_coupon_value));
        assertEquals("¥79.20", text(activity, R.id.tv_total_price));

        // Paying starts AlipayActivity, yet the server's order stays "created". Its amount and
        // couponCode match the chosen discount.
        activity.findViewById(R.id.tv_pay).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent billing = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlipayActivity.class.getName(), billing.getComponent().getClassName());
        JsonObject order = SchoolServer.find("orders", "sn", billing.getStringExtra("orderSn"));
        assertEquals("created", order.get("status").getAsString());
        assertEquals("79.20", order.get("amount").getAsString());
        assertEquals("discount8", order.get("couponCode").getAsString());
    }

    @Test
    public void coinPaymentNeedsTheBalanceAndTheRightPayPassword() {
        // The 89.00 total becomes 890.00 in coins, ten per yuan, which is more than the 500.00
        // balance. The pay button is therefore disabled and shows the shortfall text.
        ConfirmOrderActivity poor = open(2);
        await(() -> "¥99.00".equals(text(poor, R.id.tv_price)));
        assertEquals("500.00", text(poor, R.id.tv_available_balance));
        poor.findViewById(R.id.tv_virtual_coin).performClick();
        assertEquals("890.00扩知币", text(poor, R.id.tv_total_price));
        assertEquals("余额不足", text(poor, R.id.tv_pay));
        assertFalse(poor.findViewById(R.id.tv_pay).isEnabled());

        // Raising the account's cash to 2000 in the server's data before opening a fresh screen
        // enables coin payment.
        SchoolServer.find("coinAccounts", "userId", "1").addProperty("cash", 2000);
        ConfirmOrderActivity activity = open(2);
        await(() -> "¥99.00".equals(text(activity, R.id.tv_price)));
        activity.findViewById(R.id.tv_virtual_coin).performClick();
        assertEquals("去支付", text(activity, R.id.tv_pay));
        activity.findViewById(R.id.tv_pay).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        TextView error = password.findViewById(R.id.tv_payment_error);
        ((TextView) password.findViewById(R.id.et_input_pw)).setText("1234");
        password.findViewById(R.id.tv_confirm).performClick();
        assertEquals("支付密码不能少于5位", error.getText().toString());

        ((TextView) password.findViewById(R.id.et_input_pw)).setText("wrong1");
        password.findViewById(R.id.tv_confirm).performClick();
        await(() -> "支付密码错误".equals(error.getText().toString()));
        assertEquals("created", SchoolServer.list("orders").get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void theCourseClassroomItemBankAndVipLaunchersOpenTheOrderOfTheirTarget() {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // All four launchers run before any screen is built, so their intents queue on the same
        // activity.
        ConfirmOrderActivity.launchCourseOrder(from, 2, 2);
        ConfirmOrderActivity.launchClassroomOrder(from, 1);
        ConfirmOrderActivity.launchItemBankExerciseOrder(from, 2);
        // The VIP launcher takes a VipLevel object, parsed with Gson from the second vipLevels
        // entry on the server.
        ConfirmOrderActivity.launchVIPUpgradeOrder(from, new Gson().fromJson(SchoolServer.list("vipLevels").get(1), VipLevel.class));
        // the latest started comes first
        String[][] expected = {{"钻石会员", "¥50.00"}, {"算法题库", "¥99.00"}, {"编程班", "¥199.00"}, {"数据结构", "¥99.00"}};
        // Each pass takes the next queued intent, builds a confirm screen from it, and waits for
        // that target's own price before checking its title.
        for (String[] target : expected) {
            ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            await(() -> target[1].equals(text(activity, R.id.tv_price)));
            assertEquals(target[0], text(activity, R.id.tv_course_title));
        }
    }

    @Test
    public void anUnknownSpecsSaysWhyAndCloses() {
        ConfirmOrderActivity activity = open(99);
        // An unknown specs closes the screen, and polling isFinishing waits for that. The orders
        // list still holds a single entry, so no order was created.
        await(activity::isFinishing);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("商品不存在", message.getText().toString());
        assertTrue(SchoolServer.list("orders").size() == 1);
    }
}
