/*
 * Declares the school-level data operations in two kinds. Calls that return an rx Observable are
 * for the caller to subscribe to. Plain synchronous methods read and write locally kept values
 * such as the current school, school histories, cached discover data, splash presence and the IM
 * flag. Several remote operations come in a plain form and a _v3 form with different parameter or
 * result types, so each call site picks one form.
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
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public interface ISchoolDao {
    Observable<List<SchoolBanner>> getBanner();

    Observable<List<AppChannel>> getAppChannels();

    /**
     * Returns the raw body; turning it into the String that saveDiscoverDataToCache stores is left
     * to the caller.
     */
    Observable<ResponseBody> getDiscoverData();

    Observable<SchoolToken> getSchoolToken(String params);

    Observable<SchoolToken> getSchoolToken_v3(String params);

    Observable<SystemInfo> getSystemInfo(String params);

    Observable<ResponseBody> getSiteInfo(String params);

    Observable<SchoolInfo> getSchoolSite_v3(String params);

    SchoolInfo getCurrentSchool();

    Observable<Boolean> sendSuggestion(String type, String content, String contact);

    Observable<JsonObject> sendSuggestion_v3(String type, String content, String contact);

    void saveSchoolHistory(SchoolHistory schoolHistory);

    void saveApiToken(Context context, String schoolToken);

    void saveCurrentSiteInfo(SiteInfo siteInfo);

    Observable<Boolean> registerDevice(Map<String, String> deviceInfo);

    Observable<JsonObject> registerDevice_v3(Map<String, String> deviceInfo);

    Observable<AppH5MetaBean> getH5Version(String type, String appVersion);

    Observable<AppH5MetaBean> getH5Version_v3(String params);

    List<SchoolHistory> getSchoolHistories();

    void saveDiscoverDataToCache(String data);

    String getDiscoverDataToCache();

    /**
     * Both splash methods take a Context, as does saveApiToken, while the other local operations
     * do not.
     */
    boolean isSplashExist(Context context, String siteUrl);

    void saveSplash(Context context, String schoolHost);

    boolean getEnableIMValue();

    void setEnableIMValue(boolean enable);
}
