// Stand-in for the lzy safecheck library's Utils: tells whether an HTTP proxy is set for the connection.
package com.lzy.safecheck.utils;

import android.content.Context;
import android.text.TextUtils;

public class Utils {

    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && Integer.parseInt(port) != -1;
    }
}
