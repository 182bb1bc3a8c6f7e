/*
 * Action for "open_album" that carries no arguments. handleAction posts a HandleResult holding
 * only the caller's listener. When the queue delivers it back on the main thread, callback asks
 * the receiver to open the album and passes that listener on.
 */
package com.weldemex.itemcard.rxbus.action;

import android.content.Context;
import android.os.Bundle;

import com.weldemex.itemcard.rxbus.Action;
import com.weldemex.itemcard.rxbus.HandleResult;
import com.weldemex.itemcard.rxbus.RxBus;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.itemcard.rxbus.listener.ReceiverEventListener;

public class OpenAlbumAction implements Action {
    public static final String ACTION = "open_album";

    @Override
    public void handleAction(Context context, Bundle arguments, CallBackListener callBackListener) {
        HandleResult result = new HandleResult();
        result.setCallBackListener(callBackListener);
        RxBus.getInstance().post(result);
    }

    @Override
    public void callback(Context context, HandleResult result, ReceiverEventListener receiverEventListener) {
        // receiverEventListener comes from Bridge.init and must be non-null here.
        receiverEventListener.onOpenAlbum(result.getCallBackListener());
    }
}
