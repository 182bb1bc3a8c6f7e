/*
 * Persists app settings and cached API headers in Android SharedPreferences while holding no state
 * of its own. Every call fetches the named preferences file afresh through WeldemexApp.app, so
 * that static must be set before any method runs. Headers live in an "api_header" file via
 * SPUtils, keyed by whatever url string the caller gives. The splash, offline-type,
 * device-register, sound and vibrate values share the "config" file, and the playback value sits
 * alone in "mediaSupportRate". Each getter supplies a default that holds until the matching setter
 * writes a value.
 */
package com.weldemex.kuozhi.module.app.dao.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.SPUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

public class AppSharedPrefImpl implements IAppSharedPref
{
    // app 设置
    private static final String SHOW_SPLASH = "showSplash";
    // 是否使用2/3/4G播放视频
    private static final String OFFLINE_TYPE = "offlineType";
    // 向公网注册设备
    private static final String REGISTER_PUBLIC_DEVICE = "registPublicDevice";
    private static final String MSG_SOUND = "msgSound";
    private static final String MSG_VIBRATE = "msgVibrate";
    /**
     * Key inside the "mediaSupportRate" file rather than "config", so it cannot clash with the
     * keys above.
     */
    private static final String TYPE = "type";

    @Override
    public void saveApiHeader(String data, String url)
    {
        // The true argument makes SPUtils commit synchronously, so the header is on disk when this
        // returns, unlike the apply() calls in the setters below.
        SPUtils.getInstance("api_header").put(url, data, true);
    }

    @Override
    public String getApiHeader(String url)
    {
        // A key never saved comes back empty rather than null; the service layer treats both as
        // "no header".
        return SPUtils.getInstance("api_header").getString(url);
    }

    @Override
    public boolean getSplashValue()
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads true until setSplashValue writes a value.
        return preferences.getBoolean(SHOW_SPLASH, true);
    }

    @Override
    public void setSplashValue(boolean isSplashed)
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOW_SPLASH, isSplashed);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called next in the same process already sees the new value.
        editor.apply();
    }

    @Override
    public int getOfflineTypeValue()
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Default 0. The service layer reads only 1 as enabled, so this option starts off.
        return preferences.getInt(OFFLINE_TYPE, 0);
    }

    @Override
    public void setOfflineTypeValue(int value)
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(OFFLINE_TYPE, value);
        editor.apply();
    }

    @Override
    public boolean getDeviceRegisterValue()
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Default false until setDeviceRegisterValue stores a value.
        return preferences.getBoolean(REGISTER_PUBLIC_DEVICE, false);
    }

    @Override
    public void setDeviceRegisterValue(boolean value)
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REGISTER_PUBLIC_DEVICE, value);
        editor.apply();
    }

    @Override
    public int getMsgSoundValue()
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Default 1, which the service layer reads as sound enabled.
        return preferences.getInt(MSG_SOUND, 1);
    }

    @Override
    public void setMsgSoundValue(int value)
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(MSG_SOUND, value);
        editor.apply();
    }

    @Override
    public int getMsgVibrateValue()
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Default 2, which the service layer reads as vibration enabled; its off value is 0.
        return preferences.getInt(MSG_VIBRATE, 2);
    }

    @Override
    public void setMsgVibrateValue(int value)
    {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(MSG_VIBRATE, value);
        editor.apply();
    }

    @Override
    public int getMediaSpeedPlaybackValue() {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("mediaSupportRate", Context.MODE_PRIVATE);
        // Default 1, which the service layer reads as speed playback supported.
        return preferences.getInt(TYPE, 1);
    }

    @Override
    public void setMediaSpeedPlaybackValue(int value) {
        SharedPreferences preferences = WeldemexApp.app.getSharedPreferences("mediaSupportRate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TYPE, value);
        editor.apply();
    }
}
