/*
 * Returns the enum name of the current network type, as reported by the utility library.
 */
package com.weldemex.kuozhi.util;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkUtilsEx {

    public static String getNetworkTypeName() {
        return NetworkUtils.getNetworkType().name();
    }
}
