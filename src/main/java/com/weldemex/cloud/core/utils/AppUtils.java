/*
 * Static holder for the Application context. getApp returns null until init has run.
 */
package com.weldemex.cloud.core.utils;

import android.app.Application;
import android.content.Context;

/**
 * 持有 Application
 */
public class AppUtils {
    public static Application sApp;

    public static void init(Context context) {
        sApp = (Application) context.getApplicationContext();
    }

    public static Application getApp() {
        return sApp;
    }
}
