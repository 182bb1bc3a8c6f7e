/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.baijiayun.playback.signalanalysisengine;

import android.util.Log;

public final class SignalLog {

    private SignalLog() {
    }

    public static void log(String msg) {
        Log.d("SignalEngine", msg);
    }
}
