/*
 * Thin wrapper over a private SharedPreferences store. Each getInstance returns a new wrapper, and
 * open must pick the store before any getInt or putInt.
 */
package com.weldemex.cloud.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtils {
    public Context mContext;
    public SharedPreferences mPreferences;

    private SharePrefUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SharePrefUtils getInstance(Context context) {
        return new SharePrefUtils(context);
    }

    public SharePrefUtils open(String table) {
        mPreferences = mContext.getSharedPreferences(table, Context.MODE_PRIVATE);
        return this;
    }

    public int getInt(String key) {
        // Missing keys read as 0.
        return mPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk asynchronously.
        mPreferences.edit().putInt(key, value).apply();
    }
}
