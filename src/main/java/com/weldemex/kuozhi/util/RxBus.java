/*
 * Provides one process-wide event bus: post pushes any object into a single subject, and
 * toObservable gives subscribers the events of one class.
 */
package com.weldemex.kuozhi.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    /**
     * The serialized wrapper orders onNext calls coming from several threads. As a PublishSubject,
     * it gives subscribers only the events posted after they subscribe.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes through instances of subclasses of eventType.
        return mBus.ofType(eventType);
    }
}
