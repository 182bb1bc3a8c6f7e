/*
 * Loads a VIP order for the confirm-order screen by posting a parameter map. The map holds the
 * level id and, when both are set, a duration count and unit. The resulting order is stored in
 * mOrderInfo and, when present, fills the price and payment panels. A dialog covers loading, and a
 * failure shows a fixed hint and closes the screen.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.text.TextUtils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;

import com.blankj.utilcode.util.ToastUtils;

public class ConfirmVIPOrderPresenter extends BaseOrderPresenter {

    /**
     * Set once by the constructor and read in subscribe to build the request.
     */
    private int mLevelId;

    private int mNum;

    private String mUnit;

    public ConfirmVIPOrderPresenter(ConfirmOrderContract.View view, int levelId, int num, String unit) {
        super(view);
        mLevelId = levelId;
        mNum = num;
        mUnit = unit;
    }

    @Override
    public void subscribe() {
        // Every value is sent as a string, so the ints are concatenated with an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("targetType", "vip");
        params.put("targetId", mLevelId + "");
        // Count and unit are sent only as a pair: num 3 with a non-empty unit adds both keys,
        // while num 0 or an empty unit sends only targetType and targetId.
        if (mNum != 0 && !TextUtils.isEmpty(mUnit)) {
            params.put("num", mNum + "");
            params.put("unit", mUnit + "");
        }
        mOrderService.postVipOrderInfo(params, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<OrderInfo>(mSubscriptions) {
                    @Override
                    public void onNext(OrderInfo orderInfo) {
                        // Stored even when null; the panels are filled only for a real order.
                        mOrderInfo = orderInfo;
                        if (orderInfo != null) {
                            mView.showPriceInfo(orderInfo);
                            mView.showPaymentInfo(orderInfo);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // Shows a fixed hint rather than the server message, then closes since
                        // there is nothing to confirm.
                        ToastUtils.showShort(R.string.confirm_class_order_error_hint);
                        mView.close();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
