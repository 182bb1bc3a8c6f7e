/*
 * Builds string maps from device, build and app data: one for device registration and one for
 * version checks. Each call returns a new HashMap, so callers may add to it.
 */
package com.weldemex.kuozhi.util;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备注册与版本检查的参数
 */
public class DeviceParamHelper {

    public static Map<String, String> getRegisterPlatformInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceSn", DeviceUtils.getAndroidID());
        params.put("platform", "Android " + Build.MODEL);
        params.put("version", Build.VERSION.RELEASE);
        // This is the current display size in pixels as width x height, for example "1080x2340",
        // and it follows the current orientation.
        params.put("screenresolution", WeldemexApp.app.getResources().getDisplayMetrics().widthPixels
                + "x" + WeldemexApp.app.getResources().getDisplayMetrics().heightPixels);
        // This is the API level as text, for example "30", not a kernel version string.
        params.put("kernel", Build.VERSION.SDK_INT + "");
        params.put("schoolHost", WeldemexApp.app.host);
        return params;
    }

    public static Map<String, String> getUpgradeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppUtils.getAppVersionName());
        params.put("versionCode", AppUtils.getAppVersionCode() + "");
        params.put("clientOs", "Android");
        params.put("clientOsVersion", Build.VERSION.RELEASE);
        // The same host value as in the registration map, sent here under a different key.
        params.put("schoolUrl", WeldemexApp.app.host);
        return params;
    }
}
