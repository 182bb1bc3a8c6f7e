/*
 * Tests the order presenter and the OrderInfo price rules without the activity. loadedSpecsOrder
 * builds a ConfirmGoodsSpecsOrderPresenter for specs 2 with the anonymous view below, subscribes,
 * and waits until showPriceInfo has stored the order in shown. Pay calls record view callbacks as
 * strings in calls. Each test waits for hideLoading before comparing that list and the order state
 * on the server.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.content.Context;

import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;

/**
 * Price, coupon and coin rules of an order and the pay calls of the order presenter against the school stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderPayTest {

    /**
     * Records view callbacks in arrival order. Tests clear it between steps, so each comparison
     * covers one pay call.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set by showPriceInfo; a non-null value marks that the presenter has loaded the order.
     */
    private OrderInfo shown;

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        login();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /**
     * Static and package-private, so ConfirmOrderActivityTest logs in the same way. The
     * one-element array lets the lambda raise a flag for await, and the token is saved before the
     * flag is set.
     */
    static void login() {
        boolean[] done = {false};
        new UserServiceImpl().login("student", "kz123456").subscribe(result -> {
            WeldemexApp.app.saveToken(result);
            done[0] = true;
        });
        await(() -> done[0]);
    }

    private BaseOrderPresenter loadedSpecsOrder() {
        // Built with the view field, specs id 2 and the goodsSpecs type. subscribe then starts the
        // load that ends in showPriceInfo.
        BaseOrderPresenter presenter = new ConfirmGoodsSpecsOrderPresenter(view, 2, "goodsSpecs");
        presenter.subscribe();
        await(() -> shown != null);
        return presenter;
    }

    @Test
    public void aCouponOrCoinsRecomputeThePrice() {
        loadedSpecsOrder();
        // Specs 2 costs 99.00 and the account holds 500 in cash.
        assertEquals("¥99.00", shown.getPriceWithUnit());
        assertEquals(500f, shown.account.cash, 0);
        OrderInfo.Coupon minus = shown.availableCoupons.get(0);
        OrderInfo.Coupon discount = shown.availableCoupons.get(1);

        // The 10.00 coupon gives 89. The coin total is ten times that: 890.00.
        shown.check(minus);
        assertEquals(89f, shown.getSumPriceByType("RMB"), 0);
        assertEquals("890.00扩知币", shown.getSumPriceByTypeWithUnit("Coin"));
        // Checking the discount coupon unselects the first one and gives 99 × 0.8 = 79.2.
        // check(null) then restores 99.
        shown.check(discount);
        assertEquals(79.2f, shown.getSumPriceByType("RMB"), 0.001);
        assertEquals(false, minus.isSelector);
        shown.check(null);
        assertEquals(99f, shown.getSumPriceByType("RMB"), 0);

        // With the total forced to 5, the 10.00 coupon would push the sum below zero, and the coin
        // sum is held at 0 instead.
        shown.totalPrice = 5;
        shown.check(minus);
        assertEquals(0f, shown.getSumPriceByType("Coin"), 0);
    }

    @Test
    public void aThirdPartyPaymentStaysUnpaidUntilTheServerMarksIt() {
        BaseOrderPresenter presenter = loadedSpecsOrder();
        // The new order sits at index 1 of the server's orders. It stays "created" at 89.00, and
        // onAlipay gets its sn and the server's /pay/ address for it.
        presenter.createOrderAndPay("alipay", null, -1f, 0);
        await(() -> calls.contains("hideLoading"));
        String sn = SchoolServer.list("orders").get(1).getAsJsonObject().get("sn").getAsString();
        assertEquals("created", SchoolServer.find("orders", "sn", sn).get("status").getAsString());
        assertEquals("89.00", SchoolServer.find("orders", "sn", sn).get("amount").getAsString());
        assertEquals("onAlipay " + sn + " " + SchoolServer.baseUrl() + "/pay/" + sn, calls.get(0));

        // Once the server marks the order paid, payOrderByRMB reports updateOrderList, onPayFinish
        // and hideLoading, in that order.
        SchoolServer.markOrderPaid(sn);
        calls.clear();
        presenter.payOrderByRMB("Alipay_LegacyWap", sn);
        await(() -> calls.contains("hideLoading"));
        assertEquals("[updateOrderList " + sn + ", onPayFinish, hideLoading]", calls.toString());
    }

    @Test
    public void coinPaymentIsRefusedWithAWrongPayPasswordAndOtherwiseStaysUnpaid() {
        BaseOrderPresenter presenter = loadedSpecsOrder();
        // A wrong pay password yields hideLoading and then showPasswordError, and nothing else.
        presenter.createOrderAndPay("coin", "wrong1", 990f, -1);
        await(() -> calls.contains("hideLoading"));
        assertEquals("[hideLoading, showPasswordError 支付密码错误]", calls.toString());

        calls.clear();
        // Paying the unpaid order 2026121000001 with coins leads with the not-paid toast and
        // leaves the order "created".
        presenter.payOrderByCoin("2026121000001", "990", "pay123");
        await(() -> calls.contains("hideLoading"));
        assertEquals("showToast 订单未支付", calls.get(0));
        assertEquals("created", SchoolServer.find("orders", "sn", "2026121000001").get("status").getAsString());
    }

    /**
     * Only the callbacks under test record anything. showToast(int) resolves its resource, so both
     * toast forms compare as plain strings.
     */
    private final ConfirmOrderContract.View view = new ConfirmOrderContract.View() {
        @Override
        public void showOrderInfo(String url, String title) {
        }

        @Override
        public void showPriceInfo(OrderInfo orderInfo) {
            shown = orderInfo;
        }

        @Override
        public void showPaymentInfo(OrderInfo orderInfo) {
        }

        @Override
        public void showWxPayNotSupportToast() {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void onWxPay(String orderSn, String payParams) {
            calls.add("onWxPay " + orderSn + " " + payParams);
        }

        @Override
        public void onAlipay(String orderSn, String data) {
            calls.add("onAlipay " + orderSn + " " + data);
        }

        @Override
        public void hideLoading() {
            calls.add("hideLoading");
        }

        @Override
        public void updateOrderList(String orderSn) {
            calls.add("updateOrderList " + orderSn);
        }

        @Override
        public void showPasswordError(String message) {
            calls.add("showPasswordError " + message);
        }

        @Override
        public void onPayFinish() {
            calls.add("onPayFinish");
        }

        @Override
        public void setUserInfoCollectView(UserInfoCollectEventRes event) {
        }

        @Override
        public void showToast(String message) {
            calls.add("showToast " + message);
        }

        @Override
        public void showToast(int resId) {
            calls.add("showToast " + WeldemexApp.app.getString(resId));
        }

        @Override
        public void showLoadingDialog(String message) {
        }

        @Override
        public void dismissLoadingDialog() {
        }

        @Override
        public void close() {
            calls.add("close");
        }

        @Override
        public Context getContext() {
            return WeldemexApp.app;
        }
    };
}
