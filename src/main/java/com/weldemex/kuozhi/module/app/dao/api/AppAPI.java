/*
 * Retrofit declaration of the app module's HTTP endpoints, each returning an rx Observable built
 * from the annotations. Absolute URLs replace the base URL. getRNVersion is relative and resolves
 * against the base URL of the Retrofit instance. checkUpdate appends -android to code in its path.
 */
package com.weldemex.kuozhi.module.app.dao.api;

import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.kuozhi.bean.app.http.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AppAPI
{
    /**
     * Each map entry becomes one form field in the url-encoded POST body.
     */
    @FormUrlEncoded
    @POST("http://open.vendor.example/mobstat/installed")
    Observable<Boolean> registerMobileInstalled(@FieldMap Map<String, String> options);

    /**
     * @param code 应用标识
     * @param params  {school_url: 域名, os: 操作系统, os_version: 操作系统版本, model: 终端(移动设备、手机)}
     */
    @GET("https://www.vendor.example/version/{code}-android")
    Observable<AppUpdateInfo> checkUpdate(@Path("code") String code, @QueryMap Map<String, String> params);

    /**
     * With encoded = true, Retrofit inserts keyword as-is, so the caller must percent-encode
     * characters such as spaces or ampersands first.
     */
    @GET("https://open.cloud.example/api/v1/schools")
    Observable<ApiResponse<QiqiuyunSearchSiteResultBean>> searchSchools(@Query(value = "keyword", encoded = true) String keyword);

    /**
     * For code "x" the request path becomes version/weldemex-rn-x; the body is parsed into an
     * untyped LinkedHashMap.
     */
    @GET("version/weldemex-rn-{code}")
    Observable<LinkedHashMap> getRNVersion(@Path("code") String code);
}
