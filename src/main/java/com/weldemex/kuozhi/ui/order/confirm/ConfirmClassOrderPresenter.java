/*
 * Builds the class confirm-order screen by zipping the order-info request for this classroom with
 * the classroom cover request, so the header gets cover and title together only after both
 * succeed. The zipped result is the OrderInfo, which the subscriber stores in the inherited
 * mOrderInfo and uses to show price and payment. A loading dialog spans the request, and any error
 * shows a hint toast and closes the screen.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import rx.Observable;

/**
 * 班级确认订单界面
 */
public class ConfirmClassOrderPresenter extends BaseOrderPresenter {

    /**
     * Classroom id, sent both as the order target with type "classroom" and to the cover lookup.
     */
    private int mClassroomId;

    public ConfirmClassOrderPresenter(ConfirmOrderContract.View view, int classroomId) {
        super(view);
        mClassroomId = classroomId;
    }

    @Override
    public void subscribe() {
        Observable.zip(mOrderService.postOrderInfo(mClassroomId, "classroom", WeldemexApp.app.token),
                getClassroomCover(mClassroomId), (orderInfo, cover) -> {
                    // Runs once both sources have emitted; passing orderInfo through lets the
                    // subscriber handle the order while the cover goes only to the header.
                    mView.showOrderInfo(cover, orderInfo.title);
                    return orderInfo;
                }).subscribe(new BaseSubscriber<OrderInfo>(mSubscriptions) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoadingDialog("");
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                // Without order info the screen cannot be confirmed, so it is closed after the
                // hint.
                ToastUtils.showShort(R.string.confirm_class_order_error_hint);
                mView.close();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.dismissLoadingDialog();
            }

            @Override
            public void onNext(OrderInfo orderInfo) {
                mOrderInfo = orderInfo;
                mView.showPriceInfo(orderInfo);
                mView.showPaymentInfo(orderInfo);
            }
        });
    }
}
