/*
 * Implements ISettingAPI over a SettingAPI proxy that HttpUtils builds after baseOnApi, composing
 * every result with RxUtils.switch2Main. Plain methods that reach mapi_v2 build their address from
 * the current WeldemexApp host. The _v3 methods and the other fixed-path methods rely on the base
 * URL. Both IM methods build on a url the caller passes, so IM settings can be read from a host
 * other than the current one.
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
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.HashMap;

import rx.Observable;

public class SettingAPIImpl implements ISettingAPI {

    /**
     * A new proxy per call; this class keeps no state of its own.
     */
    private static SettingAPI api() {
        return HttpUtils.getInstance().baseOnApi().createApi(SettingAPI.class);
    }

    /**
     * Same join as in SchoolAPIImpl: host, then "/mapi_v2/", then path, read at call time, so a
     * host change applies from the next request on.
     */
    private static String mapi(String path) {
        return WeldemexApp.app.host + "/mapi_v2/" + path;
    }

    @Override
    public Observable<HashMap<String, Boolean>> getPluginsEnabled(String type) {
        // The type argument is forwarded as the codes query parameter.
        return api().getPluginsEnabled(type).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseSetting> getCourseSet() {
        // Reaches "host/mapi_v2/School/getCourseSetting" on the current host, while
        // getCourseSet_v3 uses the relative settings/course path.
        return api().getCourseSet(mapi("School/getCourseSetting")).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseSetting> getCourseSet_v3() {
        return api().getCourseSet_v3().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ClassroomSetting> getClassroomSetting() {
        return api().getClassroomSetting().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserSettingBean> getUserSetting() {
        return api().getUserSetting(mapi("School/getUserSetting")).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserSettingBean_v3> getUserSetting_v3() {
        return api().getUserSetting_v3().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CloudSetting> getCloudSetting() {
        return api().getCloudSetting().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<FaceSetting> getFaceSetting() {
        return api().getFaceSetting().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<PaymentSetting> getPaymentSetting() {
        return api().getPaymentSetting().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<VIPSetting> getVIPSetting() {
        return api().getVIPSetting().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting() {
        return api().getCloudVideoSetting(mapi("School/getCloudVideoSetting")).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting_v3() {
        return api().getCloudVideoSetting_v3().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting(String url) {
        // For a url "u" the request goes to "u/mapi_v2/School/getIMSetting"; the current
        // WeldemexApp host is not used.
        return api().getIMSetting(url + "/mapi_v2/School/getIMSetting").compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting_v3(String url) {
        // Reuses the single getIMSetting endpoint with the newer path, so "u" gives
        // "u/api/settings/im".
        return api().getIMSetting(url + "/api/settings/im").compose(RxUtils.switch2Main());
    }
}
