/*
 * Loads order details for the confirm-order screen in one of two modes, picked by whether a target
 * type was given. With only a course id, the course order request is zipped with the course cover
 * lookup; with a target type, the general order request is zipped with a cover lookup chosen by
 * that type. In both modes the zip combiner sends the cover and title to the view first. The
 * subscriber then stores the result in mOrderInfo and shows price and payment details. A dialog
 * covers loading, and any error shows a toast and closes the screen.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import rx.Observable;

import com.blankj.utilcode.util.ToastUtils;

public class ConfirmCourseOrderPresenter extends BaseOrderPresenter {

    /**
     * Sets only the course id and leaves the target type as inherited, so subscribe takes the
     * course-only path whenever that type is null or empty.
     */
    public ConfirmCourseOrderPresenter(ConfirmOrderContract.View view, int id) {
        super(view);
        mCourseId = id;
    }

    /**
     * Used for any typed target; the price given here later replaces the server's total for every
     * type except item_bank_exercise.
     */
    public ConfirmCourseOrderPresenter(ConfirmOrderContract.View view, int targetId, String type, float price) {
        super(view);
        mTargetId = targetId;
        mTargetType = type;
        mPrice = price;
    }

    @Override
    public void subscribe() {
        if (TextUtils.isEmpty(mTargetType)) {
            // Zip emits only after the order request and the cover lookup have each emitted, so
            // the combiner always gets a matching pair; an error from either one goes to onError.
            Observable.zip(mOrderService.postCourseOrderInfo(mCourseId, WeldemexApp.app.token),
                    getCourseCover(mCourseId), (orderInfo, cover) -> {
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
                    // A fixed hint is shown here rather than the server message, and the screen
                    // closes because there is no order to confirm.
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
                    // A null result is still stored, but the price and payment panels are filled
                    // only for a real order.
                    if (orderInfo != null) {
                        mView.showPriceInfo(orderInfo);
                        mView.showPaymentInfo(orderInfo);
                    }
                }
            });
        } else {
            // Picks the cover source by type: course, classroom and item_bank_exercise each query
            // their own cover, goodsSpecs emits a null cover, and any other type, for example vip,
            // falls through to the VIP cover lookup.
            Observable<String> observable = "course".equals(mTargetType) ? getCourseCover(mTargetId) :
                    ("classroom".equals(mTargetType) ? getClassroomCover(mTargetId) :
                            ("item_bank_exercise".equals(mTargetType) ? getItemBankExerciseCover(mTargetId) :
                                    ("goodsSpecs".equals(mTargetType) ? Observable.just(null) :
                                            getVIPCover(mTargetId))));

            Observable.zip(mOrderService.postOrderInfo(mTargetId, mTargetType, WeldemexApp.app.token), observable,
                    (orderInfo, cover) -> {
                        // A null or empty cover falls back to the order's own middle-size cover;
                        // for goodsSpecs the null from Observable.just always takes this fallback.
                        String url = (null == cover || cover.isEmpty()) ? orderInfo.cover.middle : cover;
                        mView.showOrderInfo(url, orderInfo.title);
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
                    // Unlike the course-only path, this path shows the server's own error message.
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
                    mOrderInfo = orderInfo;
                    // For every type but item_bank_exercise, the shown price is forced to RMB at
                    // the price passed in, so a target opened with price 49.9 shows a total of
                    // 49.9 whatever the server returned.
                    if (!StringUtils.equals("item_bank_exercise", mTargetType)) {
                        mOrderInfo.priceType = "RMB";
                        mOrderInfo.totalPrice = mPrice;
                    }
                    mView.showPriceInfo(orderInfo);
                    mView.showPaymentInfo(orderInfo);
                }
            });
        }
    }
}
