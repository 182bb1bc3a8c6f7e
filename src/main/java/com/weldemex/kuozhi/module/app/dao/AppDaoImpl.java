/*
 * Sits between the service layer and two back ends. Network calls are forwarded unchanged to an
 * IAppAPI instance, and stored values go to AppSharedPrefImpl instances. No method adds logic,
 * caching or threading; each returns whatever its delegate returns, so network Observables come
 * straight from the API layer. Cached API headers and settings go through separate fields. The
 * preference class keeps no fields of its own, though, so both fields read the same named
 * preference files.
 */
package com.weldemex.kuozhi.module.app.dao;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;
import com.weldemex.kuozhi.module.app.dao.api.AppAPIImpl;
import com.weldemex.kuozhi.module.app.dao.api.IAppAPI;
import com.weldemex.kuozhi.module.app.dao.file.AppSharedPrefImpl;
import com.weldemex.kuozhi.module.app.dao.file.IAppSharedPref;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class AppDaoImpl implements IAppDao
{
    private IAppAPI mAppAPI;
    private IAppSharedPref mAppSharedPref;
    /**
     * A separate instance from mAppSharedPref, used for the settings flags. AppSharedPrefImpl
     * holds no fields, so both objects read and write the same preference files.
     */
    private IAppSharedPref mAppSetting;

    /**
     * Builds its own collaborators, so none can be injected; each DAO created this way gets fresh
     * delegate objects.
     */
    public AppDaoImpl()
    {
        this.mAppAPI = new AppAPIImpl();
        mAppSharedPref = new AppSharedPrefImpl();
        mAppSetting = new AppSharedPrefImpl();
    }

    @Override
    public Observable<Boolean> mobileRegisterInstalled(Map<String, String> params)
    {
        return mAppAPI.mobileRegisterInstalled(params);
    }

    @Override
    public Observable<AppUpdateInfo> checkUpdate(String code, Map<String, String> params)
    {
        return mAppAPI.checkUpdate(code, params);
    }

    @Override
    public Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword)
    {
        return mAppAPI.searchSchools(keyword);
    }

    @Override
    public Observable<LinkedHashMap> getRNVersion(String code)
    {
        return mAppAPI.getRNVersion(code);
    }

    /**
     * When AppServiceImpl calls this, url is already an MD5 hex string and data a JSON object;
     * both are stored as given.
     */
    @Override
    public void saveApiHeaderFor(String data, String url)
    {
        mAppSharedPref.saveApiHeader(data, url);
    }

    /**
     * The lookup key must be formed the same way as in saveApiHeaderFor, or the stored entry is
     * missed.
     */
    @Override
    public String getApiHeader(String url)
    {
        return mAppSharedPref.getApiHeader(url);
    }

    @Override
    public boolean getSplashValue()
    {
        return mAppSetting.getSplashValue();
    }

    @Override
    public void setSplashValue(boolean isSplashed)
    {
        mAppSetting.setSplashValue(isSplashed);
    }

    @Override
    public int getOfflineTypeValue()
    {
        return mAppSetting.getOfflineTypeValue();
    }

    @Override
    public void setOfflineTypeValue(int value)
    {
        mAppSetting.setOfflineTypeValue(value);
    }

    @Override
    public boolean getDeviceRegisterValue()
    {
        return mAppSetting.getDeviceRegisterValue();
    }

    @Override
    public void setDeviceRegisterValue(boolean value)
    {
        mAppSetting.setDeviceRegisterValue(value);
    }

    @Override
    public int getMsgSoundValue()
    {
        return mAppSetting.getMsgSoundValue();
    }

    @Override
    public void setMsgSoundValue(int value)
    {
        mAppSetting.setMsgSoundValue(value);
    }

    @Override
    public int getMsgVibrateValue()
    {
        return mAppSetting.getMsgVibrateValue();
    }

    @Override
    public void setMsgVibrateValue(int value)
    {
        mAppSetting.setMsgVibrateValue(value);
    }

    @Override
    public int getMediaSpeedPlaybackValue() {
        return mAppSetting.getMediaSpeedPlaybackValue();
    }

    @Override
    public void setMediaSpeedPlaybackValue(int value) {
        mAppSetting.setMediaSpeedPlaybackValue(value);
    }
}
