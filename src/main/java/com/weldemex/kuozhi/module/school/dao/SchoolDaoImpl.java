/*
 * Implements ISchoolDao by delegation alone, with no caching, retry, threading or transformation
 * in between. Each Observable-returning method forwards to an ISchoolAPI, and each synchronous
 * read or write forwards to an ISchoolSharedPref. Each instance builds its own helpers, so there
 * is no injection point. Arguments and results pass through unchanged, so null handling and errors
 * are whatever the helpers produce.
 */
package com.weldemex.kuozhi.module.school.dao;

import android.content.Context;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolHistory;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.weldemex.kuozhi.module.school.dao.api.ISchoolAPI;
import com.weldemex.kuozhi.module.school.dao.api.SchoolAPIImpl;
import com.weldemex.kuozhi.module.school.dao.file.ISchoolSharedPref;
import com.weldemex.kuozhi.module.school.dao.file.SchoolSharedPrefImpl;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class SchoolDaoImpl implements ISchoolDao {
    /**
     * Backs every Observable-returning method; created with the DAO and never reassigned here.
     */
    private ISchoolAPI siteApi = new SchoolAPIImpl();
    /**
     * Backs every synchronous method; like siteApi it is constructed in place, so replacing it
     * means changing this field.
     */
    private ISchoolSharedPref mSchoolSharedPref = new SchoolSharedPrefImpl();

    @Override
    public Observable<List<SchoolBanner>> getBanner() {
        return siteApi.getBanner();
    }

    @Override
    public Observable<List<AppChannel>> getAppChannels() {
        return siteApi.getAppChannels();
    }

    @Override
    public Observable<ResponseBody> getDiscoverData() {
        return siteApi.getDiscoverData();
    }

    @Override
    public Observable<SchoolToken> getSchoolToken(String url) {
        return siteApi.getSchoolToken(url);
    }

    @Override
    public Observable<SchoolToken> getSchoolToken_v3(String url) {
        return siteApi.getSchoolToken_v3(url);
    }

    @Override
    public Observable<SystemInfo> getSystemInfo(String url) {
        return siteApi.getSystemInfo(url);
    }

    @Override
    public Observable<ResponseBody> getSiteInfo(String url) {
        return siteApi.getSiteInfo(url);
    }

    @Override
    public Observable<SchoolInfo> getSchoolSite_v3(String url) {
        return siteApi.getSchoolSite_v3(url);
    }

    @Override
    public SchoolInfo getCurrentSchool() {
        return mSchoolSharedPref.getCurrentSchool();
    }

    @Override
    public Observable<Boolean> sendSuggestion(String url, String content, String contact) {
        return siteApi.sendSuggestion(url, content, contact);
    }

    @Override
    public Observable<JsonObject> sendSuggestion_v3(String url, String content, String contact) {
        return siteApi.sendSuggestion_v3(url, content, contact);
    }

    @Override
    public void saveSchoolHistory(SchoolHistory schoolHistory) {
        mSchoolSharedPref.saveSchoolHistory(schoolHistory);
    }

    @Override
    public void saveApiToken(Context context, String schoolToken) {
        mSchoolSharedPref.saveApiToken(context, schoolToken);
    }

    @Override
    public void saveCurrentSiteInfo(SiteInfo siteInfo) {
        mSchoolSharedPref.saveCurrentSiteInfo(siteInfo);
    }

    @Override
    public Observable<Boolean> registerDevice(Map<String, String> deviceInfo) {
        return siteApi.registerDevice(deviceInfo);
    }

    @Override
    public Observable<JsonObject> registerDevice_v3(Map<String, String> deviceInfo) {
        return siteApi.registerDevice_v3(deviceInfo);
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version(String type, String appVersion) {
        return siteApi.getH5Version(type, appVersion);
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version_v3(String params) {
        return siteApi.getH5Version_v3(params);
    }

    @Override
    public List<SchoolHistory> getSchoolHistories() {
        return mSchoolSharedPref.getSchoolHistories();
    }

    @Override
    public void saveDiscoverDataToCache(String data) {
        mSchoolSharedPref.saveDiscoverDataToCache(data);
    }

    @Override
    public String getDiscoverDataToCache() {
        return mSchoolSharedPref.getDiscoverDataToCache();
    }

    @Override
    public boolean isSplashExist(Context context, String siteUrl) {
        return mSchoolSharedPref.isSplashExist(context, siteUrl);
    }

    @Override
    public void saveSplash(Context context, String schoolHost) {
        mSchoolSharedPref.saveSplash(context, schoolHost);
    }

    @Override
    public boolean getEnableIMValue() {
        return mSchoolSharedPref.getEnableIMValue();
    }

    @Override
    public void setEnableIMValue(boolean enable) {
        mSchoolSharedPref.setEnableIMValue(enable);
    }

}
