/*
 * When subscribed, listens on the server's stream for one message type and emits each row after
 * PBJsonUtils has parsed it into the target class.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.mockserver.LPWSServer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * 把房间服务器某一类型的消息解析为 T 发出
 */
public class LPWSResponseEmitter<T> implements ObservableOnSubscribe<T> {
    private final LPWSServer server;
    private final Class<T> clazz;
    private final String messageType;

    public LPWSResponseEmitter(LPWSServer server, Class<T> clazz, String messageType) {
        this.server = server;
        this.clazz = clazz;
        this.messageType = messageType;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        Disposable disposable = server.getObservableOfResponse(messageType)
                .subscribe(row -> emitter.onNext(PBJsonUtils.parseJsonObject(row, clazz)));
        // Handing the inner subscription to the emitter means that disposing the outer Observable
        // also stops the server listener.
        emitter.setDisposable(disposable);
    }
}
