/*
 * Loads a product order for the confirm-order screen with a single order request and no separate
 * cover lookup. The result's middle cover and title fill the header. The order is then stored in
 * mOrderInfo, and price and payment details follow. A failure shows the server message and closes
 * the screen.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 产品确认订单界面
 */
public class ConfirmGoodsSpecsOrderPresenter extends BaseOrderPresenter {

    public ConfirmGoodsSpecsOrderPresenter(ConfirmOrderContract.View view, int targetId, String targetType) {
        super(view);
        mTargetId = targetId;
        mTargetType = targetType;
    }

    @Override
    public void subscribe() {
        mOrderService.postOrderInfo(mTargetId, mTargetType, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<OrderInfo>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        ToastUtils.showShort(error.message);
                        mView.close();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(OrderInfo orderInfo) {
                        // The cover comes straight from the order, since no cover lookup runs for
                        // products.
                        mView.showOrderInfo(orderInfo.cover.middle, orderInfo.title);
                        mOrderInfo = orderInfo;
                        // The stored order is stamped goodsSpecs whatever type the server sent, so
                        // later reads of mOrderInfo see the product type.
                        mOrderInfo.targetType = "goodsSpecs";
                        mView.showPriceInfo(orderInfo);
                        mView.showPaymentInfo(orderInfo);
                    }
                });
    }
}
