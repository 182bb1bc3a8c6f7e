/*
 * Returns true when the running Android API level is at least the given one.
 */
package com.weldemex.kuozhi.util;

import android.os.Build;

public class CompatibleUtils {

    public static boolean isSupportVersion(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
