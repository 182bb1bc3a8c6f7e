/*
 * A single shared instance whose report method writes the message to the Android error log under a
 * fixed tag.
 */
package com.baijiayun.videoplayer.util;

import android.util.Log;

/**
 * 播放器的问题上报（记入日志）
 */
public final class AppUtils {
    private static final AppUtils INSTANCE = new AppUtils();

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    public void report(String message) {
        Log.e("BJYPlayback", message);
    }
}
