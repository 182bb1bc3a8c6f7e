/*
 * Contract for the app module's data layer. It mixes network calls that return rx Observables with
 * synchronous getters and setters for locally stored settings; AppDaoImpl implements it purely by
 * delegation.
 */
package com.weldemex.kuozhi.module.app.dao;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IAppDao
{
    Observable<Boolean> mobileRegisterInstalled(Map<String, String> options);

    /**
     * @param code  {code} 应用标识
     * @param params  {school_url: 域名, os: 操作系统, os_version: 操作系统版本, model: 终端(移动设备、手机)}
     */

    Observable<AppUpdateInfo> checkUpdate(@Path("code") String code, @QueryMap Map<String, String> params);
    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword);
    Observable<LinkedHashMap> getRNVersion(@Path("code") String code);

    /**
     * Takes an already-serialized header string keyed by url. The caller chooses the key format,
     * and AppServiceImpl passes an MD5 of the real url.
     */
    void saveApiHeaderFor(String data, String url);
    String getApiHeader(String url);

    boolean getSplashValue();
    void setSplashValue(boolean isSplashed);

    /**
     * The int settings below store codes whose meaning is decided in AppServiceImpl: 1 or 0 for
     * sound, 2 or 0 for vibration, 1 or 2 for speed playback.
     */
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
