/*
 * Presenter for confirming and paying an order. Cover getters fetch the course, classroom or order
 * info and map each to a cover URL. createOrderAndPay creates the order from mOrderInfo and chains
 * straight into payment; payOrderByRMB and payOrderByCoin pay an existing order. Every payment
 * goes through pay and ends in PaySubscriber. PaySubscriber passes mSubscriptions to its base, and
 * unsubscribe cancels and clears everything in that list.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.module.order.service.IOrderService;
import com.weldemex.kuozhi.module.order.service.OrderServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * 确认订单：封面、创建订单、支付
 */
public class BaseOrderPresenter implements ConfirmOrderContract.Presenter {

    /**
     * Gateway values sent to the pay request in its gateway parameter.
     */
    private static final String GATEWAY_ALIPAY = "Alipay_LegacyWap";
    private static final String GATEWAY_WECHAT = "WechatPay_MWeb";
    private static final String GATEWAY_COIN = "Coin";

    protected ConfirmOrderContract.View mView;
    /**
     * 订单信息只请求一次：封面取自同一个订单信息
     */
    protected IOrderService mOrderService = new OrderServiceImpl() {
        @Override
        public Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token) {
            // The first call's observable is cached with cache(), which replays its result, error
            // included, to later subscribers; later calls get it back whatever targetId or
            // targetType they pass.
            if (mOrderInfoRequest == null) {
                mOrderInfoRequest = super.postOrderInfo(targetId, targetType, token).cache();
            }
            return mOrderInfoRequest;
        }
    };
    private Observable<OrderInfo> mOrderInfoRequest;
    protected ICourseService mCourseService = new CourseServiceImpl();
    protected IClassroomService mClassroomService = new ClassroomServiceImpl();
    protected List<Subscription> mSubscriptions = new ArrayList<>();
    /**
     * Must be set before createOrderAndPay, which reads its fields without a null check.
     */
    protected OrderInfo mOrderInfo;
    protected int mCourseId;
    protected int mTargetId;
    protected String mTargetType;
    protected float mPrice;

    public BaseOrderPresenter(ConfirmOrderContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        mSubscriptions.clear();
    }

    @Override
    public Observable<String> getCourseCover(int courseId) {
        return mCourseService.getCourse(courseId, WeldemexApp.app.token).map(course -> course.courseSet.cover.middle);
    }

    @Override
    public Observable<String> getClassroomCover(int classroomId) {
        return mClassroomService.getClassroom(classroomId, WeldemexApp.app.token).map(classroom -> classroom.cover.middle);
    }

    @Override
    public Observable<String> getVIPCover(int vipId) {
        return getOrderCover(vipId, "vip");
    }

    @Override
    public Observable<String> getItemBankExerciseCover(int exerciseId) {
        return getOrderCover(exerciseId, "item_bank_exercise");
    }

    private Observable<String> getOrderCover(int targetId, String targetType) {
        return mOrderService.postOrderInfo(targetId, targetType, WeldemexApp.app.token)
                .map(orderInfo -> orderInfo.cover == null ? "" : orderInfo.cover.middle);
    }

    @Override
    public void payOrderByRMB(String gateway, String orderSn) {
        // RMB payments send no coin amount, so no pay password goes out.
        pay(orderSn, gateway, null, null).subscribe(new PaySubscriber(gateway));
    }

    @Override
    public void payOrderByCoin(String orderSn, String coinAmount, String password) {
        pay(orderSn, GATEWAY_COIN, coinAmount, password).subscribe(new PaySubscriber(GATEWAY_COIN));
    }

    @Override
    public void createOrderAndPay(String payment, String password, float coinAmount, int couponPosition) {
        // "alipay" maps to Alipay_LegacyWap and "wechat" to WechatPay_MWeb; any other value, null
        // included, pays with coin.
        String gateway = "alipay".equals(payment) ? GATEWAY_ALIPAY : ("wechat".equals(payment) ? GATEWAY_WECHAT : GATEWAY_COIN);
        Map<String, String> params = new HashMap<>();
        params.put("targetType", mOrderInfo.targetType);
        params.put("targetId", String.valueOf(mOrderInfo.targetId));
        // VIP orders also carry the purchased duration and its unit.
        if ("vip".equals(mOrderInfo.targetType)) {
            params.put("num", String.valueOf(mOrderInfo.duration));
            params.put("unit", mOrderInfo.unitType);
        }
        // A negative position means no coupon; otherwise it indexes availableCoupons.
        if (couponPosition >= 0) {
            params.put("couponCode", mOrderInfo.availableCoupons.get(couponPosition).code);
        }
        // The new order's sn becomes the order number for payment; the coin amount is sent only
        // for coin, for example 12.5f becomes "12.5".
        mOrderService.createOrder(params, WeldemexApp.app.token)
                .flatMap(order -> pay(order.get("sn").getAsString(), gateway,
                        GATEWAY_COIN.equals(gateway) ? String.valueOf(coinAmount) : null, password))
                .subscribe(new PaySubscriber(gateway));
    }

    private Observable<JsonObject> pay(String orderSn, String gateway, String coinAmount, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("gateway", gateway);
        params.put("type", "purchase");
        params.put("orderSn", orderSn);
        // The password travels only together with a coin amount, so for RMB gateways it is
        // dropped.
        if (coinAmount != null) {
            params.put("coinAmount", coinAmount);
            params.put("payPassword", password);
        }
        return mOrderService.payOrder(params, WeldemexApp.app.token);
    }

    private class PaySubscriber extends BaseSubscriber<JsonObject> {

        private final String mGateway;

        PaySubscriber(String gateway) {
            super(mSubscriptions);
            mGateway = gateway;
        }

        @Override
        public void onNext(JsonObject trade) {
            String orderSn = trade.get("orderSn").getAsString();
            // A paid trade finishes at once; otherwise Alipay and WeChat open their payUrl, and an
            // unpaid coin trade shows a toast.
            if ("paid".equals(trade.get("status").getAsString())) {
                mView.updateOrderList(orderSn);
                mView.onPayFinish();
            } else if (GATEWAY_ALIPAY.equals(mGateway)) {
                mView.onAlipay(orderSn, trade.get("payUrl").getAsString());
            } else if (GATEWAY_WECHAT.equals(mGateway)) {
                mView.onWxPay(orderSn, trade.get("payUrl").getAsString());
            } else {
                mView.showToast(R.string.order_unpaid);
            }
        }

        @Override
        public void onError(ErrorResult.Error error) {
            // Coin payment errors are shown on the password input, since that is what the user can
            // correct there.
            if (GATEWAY_COIN.equals(mGateway)) {
                mView.showPasswordError(error.message);
            } else {
                mView.showToast(error.message);
            }
        }

        @Override
        public void onFinish() {
            // Hides the loading view when the payment flow ends.
            mView.hideLoading();
        }
    }
}
