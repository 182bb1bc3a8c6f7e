/*
 * Keeps a current value and pushes each newly set value to subscribers through a PublishSubject.
 */
package com.baijiayun.playback.util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

/**
 * 保存一个值，值被设置时通知订阅者
 */
public class LPKVOSubject<T> {
    private volatile T parameter;
    private final PublishSubject<T> subject = PublishSubject.create();

    public LPKVOSubject() {
    }

    /**
     * The initial value is stored but not emitted, so subscribers see only later sets.
     */
    public LPKVOSubject(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        subject.onNext(parameter);
    }

    public Flowable<T> newObservableOfParameterChanged() {
        // Each subscriber gets only the values set after it subscribes; BUFFER holds pending
        // values for a slow consumer instead of dropping them.
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }
}
