/*
 * Wraps android.util.Log under one fixed tag. Each message passes through String.valueOf, so a
 * null message is logged as the text null.
 */
package com.zalrerex.sdk.log;

import android.util.Log;

public final class ZalreRexLogger {
    private static final String TAG = "ZalreRex";

    private ZalreRexLogger() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
