/*
 * Subscriber for callers that only want the value: each onNext goes to onSuccess, while errors and
 * finishing keep BaseSubscriber's handling.
 */
package com.weldemex.kuozhi.util.http;

import java.util.List;

import rx.Subscription;

/**
 * 只关心结果的订阅
 */
public class SimpleSubscriber<T> extends BaseSubscriber<T> {

    public SimpleSubscriber() {
    }

    public SimpleSubscriber(List<Subscription> subscriptions) {
        super(subscriptions);
    }

    public SimpleSubscriber(List<Subscription> subscriptions, boolean showErrorToast) {
        super(subscriptions, showErrorToast);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }
}
