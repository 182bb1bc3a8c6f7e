/*
 * App-level calls for install registration, update checks, school search and a version lookup by
 * code, each returned as an Observable.
 */
package com.weldemex.kuozhi.module.app.dao.api;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public interface IAppAPI {
    Observable<Boolean> mobileRegisterInstalled(Map<String, String> options);

    Observable<AppUpdateInfo> checkUpdate(String code, Map<String, String> params);

    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(String keyword);

    /**
     * Returns a raw LinkedHashMap, so callers read its keys by name.
     */
    Observable<LinkedHashMap> getRNVersion(String code);
}
