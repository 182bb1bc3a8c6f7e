/*
 * Forwards a tag and a message to the Android debug log.
 */
package com.baijiayun.videoplayer.log;

import android.util.Log;

public final class BJLog {

    private BJLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
