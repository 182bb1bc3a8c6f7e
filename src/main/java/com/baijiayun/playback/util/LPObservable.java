/*
 * A thin wrapper that passes an ObservableOnSubscribe straight to RxJava's Observable.create.
 */
package com.baijiayun.playback.util;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public final class LPObservable {

    private LPObservable() {
    }

    public static <T> Observable<T> create(ObservableOnSubscribe<T> source) {
        return Observable.create(source);
    }
}
