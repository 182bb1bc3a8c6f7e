/*
 * Contract for reading school settings: plugin switches, course, classroom, user, cloud, face,
 * payment, VIP, cloud video and IM. For course, user and cloud video, SettingAPIImpl sends the
 * plain method to a mapi_v2 address on the current host and the _v3 twin to a settings path. Both
 * IM methods build on the url they are given.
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

import rx.Observable;

public interface ISettingAPI {
    /**
     * Yields a map from plugin code to an enabled flag; type is sent as the codes query parameter.
     */
    Observable<HashMap<String, Boolean>> getPluginsEnabled(String type);

    Observable<CourseSetting> getCourseSet();

    Observable<CourseSetting> getCourseSet_v3();

    Observable<ClassroomSetting> getClassroomSetting();

    Observable<UserSettingBean> getUserSetting();

    Observable<UserSettingBean_v3> getUserSetting_v3();

    Observable<CloudSetting> getCloudSetting();

    Observable<FaceSetting> getFaceSetting();

    Observable<PaymentSetting> getPaymentSetting();

    Observable<VIPSetting> getVIPSetting();

    Observable<CloudVideoSetting> getCloudVideoSetting();

    Observable<CloudVideoSetting> getCloudVideoSetting_v3();

    Observable<HashMap<String, String>> getIMSetting(String url);

    Observable<HashMap<String, String>> getIMSetting_v3(String url);
}
