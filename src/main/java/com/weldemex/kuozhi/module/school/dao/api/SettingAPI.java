/*
 * Retrofit endpoints for school settings. The fixed settings/ paths resolve against the base URL.
 * getCourseSet, getUserSetting, getCloudVideoSetting and getIMSetting take an @Url, so
 * SettingAPIImpl can point them at mapi_v2 addresses or at a school's own address. There is one IM
 * endpoint, and both IM variants of the implementation go through it with different URLs.
 */
package com.weldemex.kuozhi.module.school.dao.api;

import com.weldemex.kuozhi.bean.setting.ClassroomSetting;
import com.weldemex.kuozhi.bean.setting.CloudSetting;
import com.weldemex.kuozhi.bean.setting.CloudVideoSetting;
import com.weldemex.kuozhi.bean.setting.CourseSetting;
import com.weldemex.kuozhi.bean.setting.FaceSetting;
import com.weldemex.kuozhi.bean.setting.PaymentSetting;
import com.weldemex.kuozhi.bean.setting.UserSettingBean;
import com.weldemex.kuozhi.bean.setting.UserSettingBean_v3;
import com.weldemex.kuozhi.bean.setting.VIPSetting;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface SettingAPI {
    /**
     * codes goes out as one query parameter; the response maps each plugin code to an enabled
     * flag.
     */
    @GET("settings/plugins")
    Observable<HashMap<String, Boolean>> getPluginsEnabled(@Query("codes") String codes);

    @GET
    Observable<CourseSetting> getCourseSet(@Url String url);

    @GET("settings/course")
    Observable<CourseSetting> getCourseSet_v3();

    @GET("settings/classroom")
    Observable<ClassroomSetting> getClassroomSetting();

    @GET
    Observable<UserSettingBean> getUserSetting(@Url String url);

    @GET("settings/user")
    Observable<UserSettingBean_v3> getUserSetting_v3();

    @GET("settings/cloud")
    Observable<CloudSetting> getCloudSetting();

    @GET("settings/face")
    Observable<FaceSetting> getFaceSetting();

    @GET("settings/payment")
    Observable<PaymentSetting> getPaymentSetting();

    @GET("settings/vip")
    Observable<VIPSetting> getVIPSetting();

    @GET
    Observable<CloudVideoSetting> getCloudVideoSetting(@Url String url);

    @GET("settings/cloud_video")
    Observable<CloudVideoSetting> getCloudVideoSetting_v3();

    /**
     * The only IM endpoint; the caller's URL decides which path and host are read.
     */
    @GET
    Observable<HashMap<String, String>> getIMSetting(@Url String url);
}
