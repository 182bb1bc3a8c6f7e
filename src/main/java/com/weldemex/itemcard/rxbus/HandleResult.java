/*
 * Carries what an action posts on the RxBus, namely the caller's callback listener and optional
 * Bundle arguments. Both can be set after the no-argument constructor.
 */
package com.weldemex.itemcard.rxbus;

import android.os.Bundle;

import com.weldemex.itemcard.rxbus.listener.CallBackListener;

public class HandleResult {
    private CallBackListener mCallBackListener;
    private Bundle mCallBackArguments;

    public HandleResult(Bundle callBackArguments, CallBackListener callBackListener) {
        mCallBackArguments = callBackArguments;
        mCallBackListener = callBackListener;
    }

    /**
     * Both fields stay null until set. OpenAlbumAction sets only the listener, so getArguments can
     * return null.
     */
    public HandleResult() {

    }

    public CallBackListener getCallBackListener() {
        return mCallBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    public Bundle getArguments() {
        return mCallBackArguments;
    }

    public void setArguments(Bundle arguments) {
        mCallBackArguments = arguments;
    }
}
