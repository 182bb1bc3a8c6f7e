package com.weldemex.kuozhi;

/**
 * Build values that the about screen reads by name: the version channel and the code of the update check.
 */
public final class BuildConfig {
    public static final String VERSION_TYPE = "release";
    public static final String UPDATE_CODE = "kuozhi";
}
