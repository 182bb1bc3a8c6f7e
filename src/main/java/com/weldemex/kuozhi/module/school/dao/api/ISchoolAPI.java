/*
 * Contract for school-level requests that take no user token: banners, app channels, discovery
 * data, school tokens, system and site info, feedback, device registration and H5 version checks.
 * Several calls come in pairs. In SchoolAPIImpl the plain method reaches a mapi_v2 address, while
 * the _v3 twin uses a newer relative path or the caller's URL.
 */
package com.weldemex.kuozhi.module.school.dao.api;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public interface ISchoolAPI {
    Observable<List<SchoolBanner>> getBanner();

    Observable<List<AppChannel>> getAppChannels();

    Observable<ResponseBody> getDiscoverData();

    Observable<SchoolToken> getSchoolToken(String url);

    Observable<SchoolToken> getSchoolToken_v3(String url);

    Observable<SystemInfo> getSystemInfo(String url);

    Observable<ResponseBody> getSiteInfo(String url);

    /**
     * Takes the school's base address; the implementation appends the settings path and query.
     */
    Observable<SchoolInfo> getSchoolSite_v3(String url);

    Observable<Boolean> sendSuggestion(String type, String content, String contact);

    Observable<JsonObject> sendSuggestion_v3(String type, String content, String contact);

    Observable<Boolean> registerDevice(Map<String, String> deviceInfo);

    Observable<JsonObject> registerDevice_v3(Map<String, String> deviceInfo);

    Observable<AppH5MetaBean> getH5Version(String type, String appVersion);

    Observable<AppH5MetaBean> getH5Version_v3(String code);
}
