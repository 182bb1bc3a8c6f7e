package com.weldemex.kuozhi.ui.order.confirm;

import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import rx.Observable;

public interface ConfirmOrderContract {

    interface Presenter extends IBasePresenter {

        Observable<String> getCourseCover(int courseId);

        Observable<String> getClassroomCover(int classroomId);

        Observable<String> getVIPCover(int vipId);

        Observable<String> getItemBankExerciseCover(int exerciseId);

        /**
         * 支付订单 人民币
         *
         * @param targetType
         * @param payType
         */
        void payOrderByRMB(String targetType, String payType);

        /**
         * 支付订单 游币
         *
         * @param targetType
         * @param orderInfo
         * @param password
         */
        void payOrderByCoin(String targetType, String orderInfo, String password);

        /**
         * 创建订单并支付
         *
         * @param targetType 订单类型区别 如课程、班级、vip
         * @param payType    支付类型 如支付宝、微信、金币
         * @param payAmount  金额
         * @param targetId   关联Id 如课程Id、班级Id、VipId
         */
        void createOrderAndPay(String targetType, String payType, float payAmount, int targetId);
    }

    interface View extends IBaseView {

        void showOrderInfo(String url, String title);

        void showPriceInfo(OrderInfo orderInfo);

        void showPaymentInfo(OrderInfo orderInfo);

        /**
         * 微信未安装
         */
        void showWxPayNotSupportToast();

        void showLoading();

        void onWxPay(String targetType, String orderInfo);

        void onAlipay(String targetType, String orderInfo);

        void hideLoading();

        void updateOrderList(String title);

        void showPasswordError(String message);

        void onPayFinish();

        void setUserInfoCollectView(UserInfoCollectEventRes event);
    }
}
