/*
 * Implements ISchoolAPI over a SchoolAPI proxy that HttpUtils builds after baseOnApi, with no
 * token passed in. Older calls get an absolute URL from mapi, which joins the host held in
 * WeldemexApp.app with the mapi_v2 prefix. They therefore follow whatever host is set when the
 * call is made. The _v3 calls use fixed relative paths, and a few take the full URL from the
 * caller. Every result is composed with RxUtils.switch2Main.
 */
package com.weldemex.kuozhi.module.school.dao.api;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class SchoolAPIImpl implements ISchoolAPI {

    /**
     * A new proxy per call from the shared HttpUtils instance after baseOnApi; nothing is cached
     * in this class.
     */
    private static SchoolAPI api() {
        return HttpUtils.getInstance().baseOnApi().createApi(SchoolAPI.class);
    }

    /**
     * The host is read at call time. With host "h" and path "School/getAppChannels" the result is
     * "h/mapi_v2/School/getAppChannels", so host is expected to carry its scheme and no trailing
     * slash.
     */
    private static String mapi(String path) {
        return WeldemexApp.app.host + "/mapi_v2/" + path;
    }

    @Override
    public Observable<List<SchoolBanner>> getBanner() {
        return api().getBanner(mapi("School/getSchoolBanner")).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<AppChannel>> getAppChannels() {
        return api().getAppChannels(mapi("School/getAppChannels")).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResponseBody> getDiscoverData() {
        return api().getDiscoverData().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<SchoolToken> getSchoolToken(String url) {
        return api().getSchoolToken(url).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<SchoolToken> getSchoolToken_v3(String url) {
        // Sends the same GET to the given url as getSchoolToken; any v3 difference lies only in
        // the url the caller passes.
        return api().getSchoolToken(url).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<SystemInfo> getSystemInfo(String url) {
        return api().getSystemInfo(url).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResponseBody> getSiteInfo(String url) {
        return api().getSiteInfo(url).compose(RxUtils.switch2Main());
    }

    /**
     * @param url the school's address
     */
    @Override
    public Observable<SchoolInfo> getSchoolSite_v3(String url) {
        // For an address "a" the request goes to "a/api/settings?includes=site,mobile", which asks
        // for the site and mobile sections in one response. An address ending in a slash would
        // give a double slash.
        return api().getSchoolSite(url + "/api/settings?includes=site,mobile").compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Boolean> sendSuggestion(String type, String content, String contact) {
        // Older feedback endpoint, reached through the absolute mapi address; the result is a bare
        // Boolean, not a JSON object.
        return api().sendSuggestion(mapi("School/suggestionLog"), type, content, contact).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> sendSuggestion_v3(String type, String content, String contact) {
        return api().sendSuggestion_v3(type, content, contact).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Boolean> registerDevice(Map<String, String> deviceInfo) {
        return api().registerDevice(mapi("School/registDevice"), deviceInfo).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> registerDevice_v3(Map<String, String> deviceInfo) {
        // The device map becomes the form fields as given; this class adds no keys.
        return api().registerDevice_v3(deviceInfo).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version(String type, String appVersion) {
        return api().getH5Version(mapi("School/getH5Version"), type, appVersion).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version_v3(String code) {
        return api().getH5Version_v3(code).compose(RxUtils.switch2Main());
    }
}
