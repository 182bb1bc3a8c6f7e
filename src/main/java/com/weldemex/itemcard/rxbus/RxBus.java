/*
 * Single process-wide event bus: post pushes any object into one shared subject, and toObservable
 * filters that stream down to events of one class.
 */
package com.weldemex.itemcard.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    /**
     * Serialized so posts from several threads reach subscribers one at a time; a PublishSubject
     * replays nothing to subscribers that join late.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        return Holder.INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    private static final class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }
}
