/*
 * Reads one string from a private SharedPreferences file named by the caller, and gives null when
 * the key is absent.
 */
package com.zalrerex.media.player.util;

import android.content.Context;

public final class StorageUtil {

    private StorageUtil() {
    }

    public static String getString(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }
}
