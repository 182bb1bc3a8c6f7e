/*
 * Interface for event handlers: handleAction does the work and reports through a CallBackListener,
 * while callback, empty by default, hands a HandleResult to a ReceiverEventListener.
 */
package com.weldemex.itemcard.rxbus;

import android.content.Context;
import android.os.Bundle;

import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.itemcard.rxbus.listener.ReceiverEventListener;

public interface Action {
    /**
     * 处理事件，把结果发到 RxBus
     */
    void handleAction(Context context, Bundle arguments, CallBackListener callBackListener);

    /**
     * 在主线程把结果交给接收方
     */
    default void callback(Context context, HandleResult result, ReceiverEventListener receiverEventListener) {
    }
}
