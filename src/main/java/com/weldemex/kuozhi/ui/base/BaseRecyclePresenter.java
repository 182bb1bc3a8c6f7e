/*
 * Collects Rx subscriptions in a public list and releases them all in unsubscribe; subscribe does
 * nothing here.
 */
package com.weldemex.kuozhi.ui.base;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Presenter that keeps its subscriptions and drops them on unsubscribe.
 */
public class BaseRecyclePresenter<V> implements IBasePresenter {

    public List<Subscription> mSubscriptions = new ArrayList<>();

    private V mView;

    public BaseRecyclePresenter() {
    }

    /**
     * The no-argument constructor leaves the view null.
     */
    public BaseRecyclePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // Null entries and ones already finished are skipped, and the list is cleared afterwards
        // so the presenter can collect fresh subscriptions.
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
    }
}
