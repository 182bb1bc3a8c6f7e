/*
 * In-process publish/subscribe: each registered callback declares the message ids it accepts, and
 * sendMsg delivers a body to every callback whose declared types include that id, synchronously on
 * the sending thread.
 */
package com.weldemex.kuozhi.util.core;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用内的消息分发：消息源按 getMsgTypes 中的 type 接收 sendMsg 发出的消息
 */
public class MessageEngine {

    private static MessageEngine sInstance;
    /**
     * Copy-on-write lets callbacks register or unregister while sendMsg iterates; each send walks
     * a snapshot.
     */
    private final List<MessageCallback> mSources = new CopyOnWriteArrayList<>();

    public static synchronized MessageEngine getInstance() {
        if (sInstance == null) {
            sInstance = new MessageEngine();
        }
        return sInstance;
    }

    public void registMessageSource(MessageCallback source) {
        mSources.add(source);
    }

    public void unRegistMessageSource(MessageCallback source) {
        mSources.remove(source);
    }

    /**
     * Removes the whole source, exactly like unRegistMessageSource; the type argument is not
     * consulted.
     */
    public void unRegistPubMessage(MessageType type, MessageCallback source) {
        mSources.remove(source);
    }

    public void sendMsg(String msgId, Bundle body) {
        for (MessageCallback source : mSources) {
            MessageType[] types = source.getMsgTypes();
            if (types == null) {
                continue;
            }
            for (MessageType type : types) {
                // msgId must be non-null; a source that lists the same id twice is invoked twice.
                if (msgId.equals(type.type)) {
                    source.invoke(new WidgetMessage(type, body));
                }
            }
        }
    }

    public interface MessageCallback {
        void invoke(WidgetMessage message);

        MessageType[] getMsgTypes();

        int getMode();
    }
}
