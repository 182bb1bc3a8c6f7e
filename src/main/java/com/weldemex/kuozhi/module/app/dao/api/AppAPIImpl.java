/*
 * Implements IAppAPI by creating an AppAPI through HttpUtils on each call and composing each
 * Observable with RxUtils.switch2Main().
 */
package com.weldemex.kuozhi.module.app.dao.api;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class AppAPIImpl implements IAppAPI {

    /**
     * A new API object is created on every call; nothing is cached in this class.
     */
    private static AppAPI api() {
        return HttpUtils.getInstance().createApi(AppAPI.class);
    }

    @Override
    public Observable<Boolean> mobileRegisterInstalled(Map<String, String> options) {
        // Each method passes its arguments unchanged; switch2Main sets the threads on which the
        // result is delivered.
        return api().registerMobileInstalled(options).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AppUpdateInfo> checkUpdate(String code, Map<String, String> params) {
        return api().checkUpdate(code, params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword) {
        return api().searchSchools(keyword).compose(RxUtils.switch2Main());
    }

    /**
     * The version result stays an unparsed LinkedHashMap.
     */
    @Override
    public Observable<LinkedHashMap> getRNVersion(String code) {
        return api().getRNVersion(code).compose(RxUtils.switch2Main());
    }
}
