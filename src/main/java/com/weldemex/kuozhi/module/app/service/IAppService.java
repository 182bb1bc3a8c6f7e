/*
 * Contract the rest of the app uses for the app module. Network calls for install registration,
 * update checks, school search and version lookup by code return rx Observables, while header
 * caching and settings are synchronous. Settings are exposed as booleans with enable and disable
 * methods instead of raw codes, though the sound and vibrate codes can also be read raw.
 */
package com.weldemex.kuozhi.module.app.service;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Path;

import rx.Observable;

public interface IAppService
{
    Observable<Boolean> mobileRegisterInstalled(Map<String, String> options);

    /**
     * checkUpdate and both upgrade overloads resolve to the same update-check request and differ
     * only in the query parameters they send.
     */
    Observable<AppUpdateInfo> checkUpdate(String code, String domain, String os, String osVersion, String model);
    Observable<AppUpdateInfo> upgrade(String code, String version, String versionCode, String downloadSource, String clientOs, String clientOsVersion, String clientUuid,
                                      String schoolName, String schoolUrl);
    Observable<AppUpdateInfo> upgrade(String code, Map<String, String> params);

    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword);
    Observable<LinkedHashMap> getRNVersion(@Path("code") String code);

    void saveApiHeader(Map<String, String> apiHeader, String url);
    /**
     * Returns null when nothing was saved for the url.
     */
    Map<String, String> getApiHeader(String url);

    boolean isSplashed();
    void setSplashed();

    boolean isWatchVideoByGPRSEnabled();
    void enableWatchVideoByGPRS();
    void disableWatchVideoByGPRS();

    boolean isDeviceRegistered();
    void setDeviceRegistered();

    boolean isMsgSoundEnabled();
    void enableMsgSound();
    void disableMsgSound();
    /**
     * Returns the raw stored code, 1 for on and 0 for off, rather than a boolean.
     */
    int getMsgSoundValue();

    boolean isMsgVibrateEnabled();
    void enableMsgVibrate();
    int getMsgVibrateValue();
    void disableMsgVibrate();

    int getSupportMediaSpeedPlaybackValue();
    boolean isSupportMediaSpeedPlayback();
    void enableMediaSpeedPlayback();
    void disableMediaSpeedPlayback();
}
