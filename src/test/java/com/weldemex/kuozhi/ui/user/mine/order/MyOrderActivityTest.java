/*
 * Checks the student's order list: the row texts, where tapping a row or its state button leads,
 * and how a paid order shows. setUp starts the local server and logs in, waiting on a flag set
 * inside the subscriber. The local await drives the main looper while it polls. open builds the
 * activity and waits for a bound first row. text reads a view in a row, and click taps a row or
 * one of its views and returns the activity it started.
 */
package com.weldemex.kuozhi.ui.user.mine.order;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders, opened from the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private MyOrderActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // A one-element array lets the lambda set the flag. Waiting on it ensures saveToken has
        // already run.
        boolean[] done = {false};
        new UserServiceImpl().login("student", "kz123456").subscribe(result -> {
            WeldemexApp.app.saveToken(result);
            done[0] = true;
        });
        await(() -> done[0]);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /** Waits while the stand-in answers, running the main looper and its timers. */
    private static void await(BooleanSupplier condition) {
        // Queued main-thread work runs first, so a condition that is already true passes without
        // sleeping.
        shadowOf(getMainLooper()).idle();
        // The loop runs at most 300 rounds of a 20 ms sleep plus 50 ms of looper time. That is
        // about 6 s of real time and 15 s of looper time before the final assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private void open() {
        activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_orders);
        // The wait requires tv_order_no inside the row, so it passes only once the row is bound,
        // not merely added.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_order_no) != null);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private Intent click(int row, int id) {
        (id == 0 ? list.getChildAt(row) : list.getChildAt(row).findViewById(id)).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued, and get removes it, so the next click sees only its own
        // intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheStudentsOrdersAndOpensTheGoodsPageOrThePayment() {
        open();
        // The student has one seeded order, the unpaid one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("订单号：2026121000001", text(0, R.id.tv_order_no));
        assertEquals("数据结构", text(0, R.id.tv_course_title));
        assertEquals("¥99.00", text(0, R.id.tv_order_price));
        assertEquals("去支付", text(0, R.id.tv_order_state));

        Intent goods = click(0, 0);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getIntExtra("goods_id", 0));
        assertEquals(2, goods.getIntExtra("specs_id", 0));

        Intent pay = click(0, R.id.tv_order_state);
        assertEquals(ConfirmOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2026121000001", pay.getStringExtra("order_sn"));
        assertEquals(2, pay.getIntExtra("target_id", 0));
        assertEquals("course", pay.getStringExtra("target_type"));
    }

    @Test
    public void aPaidOrderShowsDoneAndACourseOfTheStudentOpensItsLessons() {
        // A paid order for course 1 and user 1 is appended to the server's orders before opening,
        // and it shows in row 0.
        JsonObject order = new JsonObject();
        order.addProperty("sn", "2026121000002");
        order.addProperty("userId", 1);
        order.addProperty("targetType", "course");
        order.addProperty("targetId", 1);
        order.addProperty("amount", "0.00");
        order.addProperty("status", "paid");
        SchoolServer.list("orders").add(order);
        open();
        // substring(4) drops the four-character label "订单号：".
        assertEquals("2026121000002", text(0, R.id.tv_order_no).substring(4));
        assertEquals("交易成功", text(0, R.id.tv_order_state));
        Intent course = click(0, 0);
        assertEquals(CourseProjectActivity.class.getName(), course.getComponent().getClassName());

        // After the event with the first order's number and type 17 is posted, row 1 (the unpaid
        // order) must show "交易成功".
        EventBus.getDefault().post(new MessageEvent<>("2026121000001", 17));
        await(() -> "交易成功".equals(text(1, R.id.tv_order_state)));
    }
}
