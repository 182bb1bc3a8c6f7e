/*
 * Declares the contract between the confirm-order presenter and its screen. The presenter side
 * offers cover lookups that each emit a URL string, plus the payment steps. The view side receives
 * the order header, price and payment details, payment launch callbacks and loading state. The
 * presenters shown call showPriceInfo before showPaymentInfo, and those that fill a header call
 * showOrderInfo first.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import rx.Observable;

public interface ConfirmOrderContract {

    interface Presenter extends IBasePresenter {

        /**
         * Each cover lookup emits the cover URL as a string. The course presenter zips one with
         * the order request and uses the order's own cover when the emitted value is null or
         * empty.
         */
        Observable<String> getCourseCover(int courseId);

        Observable<String> getClassroomCover(int classroomId);

        Observable<String> getVIPCover(int vipId);

        Observable<String> getItemBankExerciseCover(int exerciseId);

        /**
         * 支付订单 人民币
         *
         * @param gateway 支付网关
         * @param orderSn 订单号
         */
        void payOrderByRMB(String gateway, String orderSn);

        /**
         * 支付订单 游币
         *
         * @param orderSn    订单号
         * @param coinAmount 虚拟币金额
         * @param password   支付密码
         */
        void payOrderByCoin(String orderSn, String coinAmount, String password);

        /**
         * 创建订单并支付
         *
         * @param payment        支付类型 如支付宝、微信、金币
         * @param password       支付密码（虚拟币支付）
         * @param coinAmount     虚拟币金额
         * @param couponPosition 所选优惠券的位置，-1 为不使用
         */
        void createOrderAndPay(String payment, String password, float coinAmount, int couponPosition);
    }

    interface View extends IBaseView {

        /**
         * Receives the header's cover URL and title; the url may be the order's fallback cover
         * rather than one from a lookup.
         */
        void showOrderInfo(String url, String title);

        /**
         * Given the same order that the presenter has just stored in mOrderInfo.
         */
        void showPriceInfo(OrderInfo orderInfo);

        void showPaymentInfo(OrderInfo orderInfo);

        /**
         * 微信未安装
         */
        void showWxPayNotSupportToast();

        void showLoading();

        void onWxPay(String orderSn, String payParams);

        void onAlipay(String orderSn, String data);

        void hideLoading();

        void updateOrderList(String orderSn);

        void showPasswordError(String message);

        void onPayFinish();

        void setUserInfoCollectView(UserInfoCollectEventRes event);
    }
}
