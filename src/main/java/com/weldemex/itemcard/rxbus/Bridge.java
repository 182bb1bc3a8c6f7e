/*
 * Single process-wide entry point for named actions. init creates the MessageQueue, addJsAction
 * registers action classes in it, and dispatchEvent hands a code plus a Bundle to the queue.
 * Actions added before init are silently dropped, and dispatchEvent before init fails on the null
 * queue.
 */
package com.weldemex.itemcard.rxbus;

import android.content.Context;
import android.os.Bundle;

import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.itemcard.rxbus.listener.ReceiverEventListener;

public class Bridge {
    private MessageQueue mMessageQueue;

    private Bridge() {
    }

    public static Bridge getInstance() {
        return BridgeHolder.getBridgeInstance;
    }

    /**
     * Returns this so registrations can be chained after init, and a repeated code replaces the
     * earlier class.
     */
    public Bridge addJsAction(String actionCode, Class<? extends Action> mAction) {
        if (mMessageQueue != null) {
            mMessageQueue.getActionMap().put(actionCode, mAction);
        }

        return this;
    }

    /**
     * Calling init again makes a fresh queue with an empty action map, so every action must be
     * added again.
     */
    public Bridge init(Context context, ReceiverEventListener eventListener) {
        mMessageQueue = new MessageQueue(context, eventListener);

        return this;
    }

    public void destroy() {
        if (mMessageQueue != null) {
            mMessageQueue.destroy();
        }
    }

    /**
     * Passes an empty Bundle so actions get no null arguments from this overload.
     */
    public void dispatchEvent(String actionCode, CallBackListener listener) {
        mMessageQueue.HandleAction(actionCode, new Bundle(), listener);
    }

    public void dispatchEvent(String actionCode, Bundle arguments, CallBackListener listener) {
        mMessageQueue.HandleAction(actionCode, arguments, listener);
    }

    /**
     * The holder class creates the singleton on the first getInstance call, and class loading
     * ensures it is created once.
     */
    private static final class BridgeHolder {
        private static final Bridge getBridgeInstance = new Bridge();
    }
}
