/*
 * RxJava subscriber base for requests. It can register itself at start in a subscription list the
 * caller owns. Any error is turned into an ErrorResult.Error, whose message can be shown as a
 * toast. onFinish is called on both completion and error, so subclasses have one place for
 * end-of-request work.
 */
package com.weldemex.kuozhi.util.http;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;
import rx.Subscriber;
import rx.Subscription;

/**
 * 请求订阅：onStart 时加入订阅列表，onError 把异常转成服务端的 ErrorResult.Error，
 * 结束时（完成或出错）回调 onFinish
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    private List<Subscription> mSubscriptions;
    private boolean mShowErrorToast;

    public BaseSubscriber() {
    }

    public BaseSubscriber(boolean showErrorToast) {
        mShowErrorToast = showErrorToast;
    }

    public BaseSubscriber(List<Subscription> subscriptions) {
        mSubscriptions = subscriptions;
    }

    public BaseSubscriber(List<Subscription> subscriptions, boolean showErrorToast) {
        mSubscriptions = subscriptions;
        mShowErrorToast = showErrorToast;
    }

    @Override
    public void onStart() {
        if (mSubscriptions != null) {
            mSubscriptions.add(this);
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // onFinish runs before the error overload, so its cleanup is done by the time the error
        // handler runs.
        onFinish();
        onError(toError(e));
    }

    public void onError(ErrorResult.Error error) {
        if (mShowErrorToast) {
            ToastUtils.showShort(error.message);
        }
    }

    public void onFinish() {
    }

    public static ErrorResult.Error toError(Throwable e) {
        if (e instanceof HttpException) {
            retrofit2.Response<?> response = ((HttpException) e).response();
            try {
                // The server's error JSON is used when it parses to an ErrorResult with a non-null
                // error; a missing body or bad JSON falls through to the status-code message.
                ErrorResult result = GsonUtils.fromJson(response.errorBody().string(), ErrorResult.class);
                if (result != null && result.error != null) {
                    return result.error;
                }
            } catch (Exception ignored) {
            }
            ErrorResult.Error error = new ErrorResult.Error("请求失败(" + response.code() + ")");
            // E.g. a 404 with no usable body yields the failure message with 404 in parentheses
            // and code 404.
            error.code = response.code();
            return error;
        }
        if (e instanceof IOException) {
            return new ErrorResult.Error("网络连接失败，请检查网络");
        }
        // Any other exception keeps its own message, which may be null.
        return new ErrorResult.Error(e.getMessage());
    }
}
