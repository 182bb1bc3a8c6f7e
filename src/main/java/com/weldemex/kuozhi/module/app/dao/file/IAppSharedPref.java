/*
 * Storage contract for the app module: string headers keyed by url, plus boolean and int settings.
 * Each setting is a getter and setter pair over one stored key.
 */
package com.weldemex.kuozhi.module.app.dao.file;

public interface IAppSharedPref
{
    void saveApiHeader(String data, String url);
    String getApiHeader(String url);

    boolean getSplashValue();
    void setSplashValue(boolean isSplashed);

    int getOfflineTypeValue();
    void setOfflineTypeValue(int value);

    boolean getDeviceRegisterValue();
    void setDeviceRegisterValue(boolean value);

    int getMsgSoundValue();
    void setMsgSoundValue(int value);

    int getMsgVibrateValue();
    void setMsgVibrateValue(int value);

    int getMediaSpeedPlaybackValue();
    void setMediaSpeedPlaybackValue(int value);
}
