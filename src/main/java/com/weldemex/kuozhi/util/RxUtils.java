/*
 * Provides a reusable compose step for RxJava Observables.
 */
package com.weldemex.kuozhi.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * 在 io 线程请求，在主线程回调
     */
    public static <T> Observable.Transformer<T, T> switch2Main() {
        // subscribeOn sets the thread where the upstream runs, and observeOn moves downstream
        // events to the main thread.
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
