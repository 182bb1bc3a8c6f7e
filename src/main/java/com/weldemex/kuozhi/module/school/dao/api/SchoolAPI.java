/*
 * Retrofit endpoints behind SchoolAPIImpl. A method with an @Url argument is sent to that address,
 * not to a fixed path. This is how the mapi_v2 calls and the per-school calls reach hosts other
 * than the configured base. The other methods use fixed paths that resolve against the base URL,
 * and all form posts are url-encoded.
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
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface SchoolAPI {
    @GET
    Observable<List<SchoolBanner>> getBanner(@Url String url);

    @GET
    Observable<List<AppChannel>> getAppChannels(@Url String url);

    /**
     * Kept as a raw ResponseBody, so the body is not parsed into a bean here.
     */
    @GET("pages/apps/discovery")
    Observable<ResponseBody> getDiscoverData();

    @GET
    Observable<SchoolToken> getSchoolToken(@Url String url);

    @GET
    Observable<SystemInfo> getSystemInfo(@Url String url);

    @GET
    Observable<ResponseBody> getSiteInfo(@Url String url);

    @GET
    Observable<SchoolInfo> getSchoolSite(@Url String url);

    /**
     * The target URL comes first, and the three form fields are sent url-encoded.
     */
    @FormUrlEncoded
    @POST
    Observable<Boolean> sendSuggestion(@Url String url, @Field("type") String type, @Field("content") String content, @Field("contact") String contact);

    @FormUrlEncoded
    @POST("feedback")
    Observable<JsonObject> sendSuggestion_v3(@Field("type") String type, @Field("content") String content, @Field("contact") String contact);

    @FormUrlEncoded
    @POST
    Observable<Boolean> registerDevice(@Url String url, @FieldMap Map<String, String> deviceInfo);

    @FormUrlEncoded
    @POST("devices")
    Observable<JsonObject> registerDevice_v3(@FieldMap Map<String, String> deviceInfo);

    /**
     * type and appVersion are added as query parameters to the given URL.
     */
    @GET
    Observable<AppH5MetaBean> getH5Version(@Url String url, @Query("type") String type, @Query("appVersion") String appVersion);

    @GET("settings/h5")
    Observable<AppH5MetaBean> getH5Version_v3(@Query("code") String code);
}
