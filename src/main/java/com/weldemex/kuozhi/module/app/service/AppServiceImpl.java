/*
 * Turns the raw DAO into the app module's service API. It builds query maps for update checks, and
 * it hashes URLs and serializes header maps before caching them. It also maps stored int codes to
 * booleans and to enable and disable calls. Network methods return the DAO's Observables
 * unchanged. Each settings group has one code for on and one for off, and the boolean getter
 * compares against the on code only, so any other stored value reads as off.
 */
package com.weldemex.kuozhi.module.app.service;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;
import com.weldemex.kuozhi.module.app.dao.AppDaoImpl;
import com.weldemex.kuozhi.module.app.dao.IAppDao;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class AppServiceImpl implements IAppService
{
    private IAppDao mAppDao;

    public AppServiceImpl()
    {
        // Creates its own AppDaoImpl, so service instances share state only through the preference
        // files.
        this.mAppDao = new AppDaoImpl();
    }

    @Override
    public Observable<Boolean> mobileRegisterInstalled(Map<String, String> options)
    {
        return mAppDao.mobileRegisterInstalled(options);
    }

    @Override
    public Observable<AppUpdateInfo> checkUpdate(String code, String domain, String os, String osVersion, String model)
    {
        // Renames the four arguments to the query keys the update endpoint expects; for example,
        // domain is sent as school_url.
        Map<String, String> params = new HashMap<>();
        params.put("school_url", domain);
        params.put("os", os);
        params.put("os_version", osVersion);
        params.put("model", model);
        return mAppDao.checkUpdate(code, params);
    }


    @Override
    public Observable<AppUpdateInfo> upgrade(String code, String version, String versionCode, String downloadSource, String clientOs, String clientOsVersion, String clientUuid,
                                             String schoolName, String schoolUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("versionCode", versionCode);
        params.put("downloadSource", downloadSource);
        params.put("clientOs", clientOs);
        params.put("clientOsVersion", clientOsVersion);
        params.put("clientUuid", clientUuid);
        params.put("schoolName", schoolName);
        params.put("schoolUrl", schoolUrl);

        // Goes through the same update-check call as checkUpdate, only with eight different query
        // keys.
        return mAppDao.checkUpdate(code, params);
    }

    @Override
    public Observable<AppUpdateInfo> upgrade(String code, Map<String, String> params) {
        return mAppDao.checkUpdate(code, params);
    }

    @Override
    public Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword)
    {
        return mAppDao.searchSchools(keyword);
    }

    @Override
    public Observable<LinkedHashMap> getRNVersion(String code)
    {
        return mAppDao.getRNVersion(code);
    }

    @Override
    public void saveApiHeader(Map<String, String> apiHeader, String url) {
        // The url is MD5-hashed to a 32-character hex key, so a URL of any length maps to a
        // fixed-size key and the same url always finds the same entry. The header map is stored as
        // one JSON string.
        mAppDao.saveApiHeaderFor(GsonUtils.toJson(apiHeader), EncryptUtils.encryptMD5ToString(url));
    }

    @Override
    public Map<String, String> getApiHeader(String url) {
        // Must hash exactly as saveApiHeader does, or the lookup misses.
        String str = mAppDao.getApiHeader(EncryptUtils.encryptMD5ToString(url));
        // With no saved header, this returns null rather than an empty map, so callers must
        // null-check.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // Gson parses into a raw Map. Values written by saveApiHeader were strings, so they come
        // back as strings.
        return GsonUtils.fromJson(str, Map.class);
    }

    @Override
    public boolean isSplashed() {
        // Returns the stored flag directly: true on a fresh install, false once setSplashed has
        // run.
        return mAppDao.getSplashValue();
    }

    @Override
    public void setSplashed() {
        // Stores false, which isSplashed then reports; nothing in this class sets it back to true.
        mAppDao.setSplashValue(false);
    }

    @Override
    public boolean isWatchVideoByGPRSEnabled()
    {
        // Only 1 counts as enabled; the default 0 means a fresh install has this off.
        return 1 == mAppDao.getOfflineTypeValue();
    }

    @Override
    public void enableWatchVideoByGPRS() {
        mAppDao.setOfflineTypeValue(1);
    }

    @Override
    public void disableWatchVideoByGPRS() {
        mAppDao.setOfflineTypeValue(0);
    }

    @Override
    public boolean isDeviceRegistered() {
        return mAppDao.getDeviceRegisterValue();
    }

    @Override
    public void setDeviceRegistered() {
        // There is no method to clear this flag, so once set it stays true.
        mAppDao.setDeviceRegisterValue(true);
    }

    @Override
    public boolean isMsgSoundEnabled() {
        // Sound uses 1 for on and 0 for off; the default 1 means on.
        return 1 == mAppDao.getMsgSoundValue();
    }

    @Override
    public void enableMsgSound() {
        mAppDao.setMsgSoundValue(1);
    }

    @Override
    public void disableMsgSound() {
        mAppDao.setMsgSoundValue(0);
    }

    @Override
    public int getMsgSoundValue() {
        return mAppDao.getMsgSoundValue();
    }

    @Override
    public boolean isMsgVibrateEnabled() {
        // Vibration uses 2 for on and 0 for off, unlike sound, so a stored 1 would read as off.
        return 2 == mAppDao.getMsgVibrateValue();
    }

    @Override
    public void enableMsgVibrate() {
        mAppDao.setMsgVibrateValue(2);
    }

    @Override
    public int getMsgVibrateValue() {
        return mAppDao.getMsgVibrateValue();
    }

    @Override
    public void disableMsgVibrate() {
        mAppDao.setMsgVibrateValue(0);
    }

    @Override
    public int getSupportMediaSpeedPlaybackValue() {
        return mAppDao.getMediaSpeedPlaybackValue();
    }

    @Override
    public boolean isSupportMediaSpeedPlayback() {
        // Speed playback uses 1 for on and 2 for off, so the default 1 reads as supported.
        return 1 == mAppDao.getMediaSpeedPlaybackValue();
    }

    @Override
    public void enableMediaSpeedPlayback() {
        mAppDao.setMediaSpeedPlaybackValue(1);
    }

    @Override
    public void disableMediaSpeedPlayback() {
        // Stores 2, not 0, as the off code; isSupportMediaSpeedPlayback reads it as false.
        mAppDao.setMediaSpeedPlaybackValue(2);
    }
}
