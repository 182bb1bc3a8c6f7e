/*
 * Declares fetching of setting groups as Observables: plugin switches, course, classroom, user,
 * cloud, face, payment, VIP, cloud video and IM. Alongside these are synchronous saves for several
 * groups and synchronous readers and writers for local values such as display flags, player
 * config, policy agreement and two int values. Fetching and saving are separate calls, and no
 * declared fetch also saves. A caller that wants a fetched group kept must pass the emitted object
 * to the matching save method.
 */
package com.weldemex.kuozhi.module.school.dao;

import com.weldemex.kuozhi.bean.setting.ClassroomSetting;
import com.weldemex.kuozhi.bean.setting.CloudSetting;
import com.weldemex.kuozhi.bean.setting.CloudVideoSetting;
import com.weldemex.kuozhi.bean.setting.CourseSetting;
import com.weldemex.kuozhi.bean.setting.FaceSetting;
import com.weldemex.kuozhi.bean.setting.PaymentSetting;
import com.weldemex.kuozhi.bean.setting.PlayerConfig;
import com.weldemex.kuozhi.bean.setting.UserSettingBean;
import com.weldemex.kuozhi.bean.setting.UserSettingBean_v3;
import com.weldemex.kuozhi.bean.setting.VIPSetting;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;

public interface ISettingDao {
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


    void saveCourseSetting(CourseSetting courseSetting);

    void saveClassroomSetting(ClassroomSetting classroomSetting);

    void saveUserSetting(UserSettingBean userSettingBean);

    void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting);

    void savePaymentSetting(PaymentSetting paymentSetting);

    void saveVipSetting(VIPSetting vipSetting);

    void saveFaceSetting(FaceSetting faceSetting);

    void saveUserSettingBean_v3(UserSettingBean_v3 userSettingBean);

    void saveCloudSetting(CloudSetting cloudSetting);

    <T> T getSetting(String name, Type type);

    /**
     * Synchronous counterpart to getPaymentSetting: it returns the locally held PaymentSetting
     * directly instead of an Observable.
     */
    PaymentSetting getPaymentSettingSp();

    boolean isShowClassroomStudentNum();

    boolean isShowCourseStudentNum();

    boolean isShowCourseQuestion();

    boolean isShowCourseDiscussion();

    boolean isShowCourseReview();

    boolean isShowClassroomReview();

    boolean isShowClassroomThread();

    /**
     * Kept as an int mode rather than a boolean, as is the value of setShowNewQuestionValue.
     */
    int getFirstLaunchPostThread();

    void setFirstLaunchPostThread(int mode);

    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig playerConfig);

    boolean isAgreeShowPolicy();

    void setAgreeShowPolicyValue(boolean agree);

    void setShowNewQuestionValue(int value);

    int getShowNewQuestionValue();
}
