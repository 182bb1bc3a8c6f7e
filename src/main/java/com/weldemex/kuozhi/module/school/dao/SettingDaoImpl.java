/*
 * Implements ISettingDao by forwarding each call to one of two helpers created with the DAO.
 * Observable-returning fetches go to an ISettingAPI, while saves, local reads and flag getters and
 * setters go to an ISettingSharedPref. No method adds logic, so results, nulls and errors are
 * exactly those of the helpers. Fetching and storing are never chained here. A caller persists a
 * group by subscribing and passing the emitted object to the matching save, for example
 * getCourseSet_v3 followed by saveCourseSetting.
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
import com.weldemex.kuozhi.module.school.dao.api.ISettingAPI;
import com.weldemex.kuozhi.module.school.dao.api.SettingAPIImpl;
import com.weldemex.kuozhi.module.school.dao.file.ISettingSharedPref;
import com.weldemex.kuozhi.module.school.dao.file.SettingSharedPrefImpl;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;

public class SettingDaoImpl implements ISettingDao {
    /**
     * Serves every Observable method: plugins, each setting group and the IM settings, in both
     * plain and _v3 forms.
     */
    private ISettingAPI mSettingApi = new SettingAPIImpl();
    /**
     * Serves the saves, getSetting, getPaymentSettingSp, the isShow flags and the int, player and
     * policy values; built in place, so swapping it means editing this field.
     */
    private ISettingSharedPref mSettingSharedPref = new SettingSharedPrefImpl();

    /**
     * Returns whatever int the preference helper holds; the meaning of its values is set by
     * callers of setShowNewQuestionValue, not here.
     */
    @Override
    public int getShowNewQuestionValue() {
        return mSettingSharedPref.getShowNewQuestionValue();
    }

    @Override
    public void setShowNewQuestionValue(int value) {
        mSettingSharedPref.setShowNewQuestionValue(value);
    }

    /**
     * Like the question value, the mode is an int passed through unchecked, so any range rule must
     * be kept by callers.
     */
    @Override
    public int getFirstLaunchPostThread() {
        return mSettingSharedPref.getFirstLaunchPostThread();
    }

    @Override
    public void setFirstLaunchPostThread(int mode) {
        mSettingSharedPref.setFirstLaunchPostThread(mode);
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return mSettingSharedPref.getPlayerConfig();
    }

    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        mSettingSharedPref.setPlayerConfig(playerConfig);
    }

    @Override
    public boolean isAgreeShowPolicy() {
        return mSettingSharedPref.isAgreeShowPolicy();
    }

    @Override
    public void setAgreeShowPolicyValue(boolean agree) {
        mSettingSharedPref.setAgreeShowPolicyValue(agree);
    }

    /**
     * The map's keys and values come entirely from the API helper; this method neither filters
     * them nor fills in defaults.
     */
    @Override
    public Observable<HashMap<String, Boolean>> getPluginsEnabled(String type) {
        return mSettingApi.getPluginsEnabled(type);
    }

    @Override
    public Observable<CourseSetting> getCourseSet() {
        return mSettingApi.getCourseSet();
    }

    /**
     * Both this and getCourseSet emit a CourseSetting, so either result can go to
     * saveCourseSetting; the two cloud-video fetches likewise both feed saveCloudVideoSetting.
     */
    @Override
    public Observable<CourseSetting> getCourseSet_v3() {
        return mSettingApi.getCourseSet_v3();
    }

    @Override
    public Observable<ClassroomSetting> getClassroomSetting() {
        return mSettingApi.getClassroomSetting();
    }

    @Override
    public Observable<UserSettingBean> getUserSetting() {
        return mSettingApi.getUserSetting();
    }

    /**
     * Unlike the course pair, the _v3 user fetch emits UserSettingBean_v3, which is saved with
     * saveUserSettingBean_v3 rather than saveUserSetting.
     */
    @Override
    public Observable<UserSettingBean_v3> getUserSetting_v3() {
        return mSettingApi.getUserSetting_v3();
    }

    @Override
    public Observable<CloudSetting> getCloudSetting() {
        return mSettingApi.getCloudSetting();
    }

    @Override
    public Observable<FaceSetting> getFaceSetting() {
        return mSettingApi.getFaceSetting();
    }

    @Override
    public Observable<PaymentSetting> getPaymentSetting() {
        return mSettingApi.getPaymentSetting();
    }

    @Override
    public Observable<VIPSetting> getVIPSetting() {
        return mSettingApi.getVIPSetting();
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting() {
        return mSettingApi.getCloudVideoSetting();
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting_v3() {
        return mSettingApi.getCloudVideoSetting_v3();
    }

    /**
     * Named params here and url in the interface; the string is forwarded by position without
     * change.
     */
    @Override
    public Observable<HashMap<String, String>> getIMSetting(String params) {
        return mSettingApi.getIMSetting(params);
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting_v3(String params) {
        return mSettingApi.getIMSetting_v3(params);
    }

    @Override
    public void saveCourseSetting(CourseSetting courseSetting) {
        mSettingSharedPref.saveCourseSetting(courseSetting);
    }

    @Override
    public void saveClassroomSetting(ClassroomSetting classroomSetting) {
        mSettingSharedPref.saveClassroomSetting(classroomSetting);
    }

    @Override
    public void saveUserSetting(UserSettingBean userSettingBean) {
        mSettingSharedPref.saveUserSetting(userSettingBean);
    }

    @Override
    public void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting) {
        mSettingSharedPref.saveCloudVideoSetting(cloudVideoSetting);
    }

    @Override
    public void savePaymentSetting(PaymentSetting paymentSetting) {
        mSettingSharedPref.savePaymentSetting(paymentSetting);
    }

    @Override
    public void saveVipSetting(VIPSetting vipSetting) {
        mSettingSharedPref.saveVipSetting(vipSetting);
    }

    @Override
    public void saveFaceSetting(FaceSetting faceSetting) {
        mSettingSharedPref.saveFaceSetting(faceSetting);
    }

    @Override
    public void saveUserSettingBean_v3(UserSettingBean_v3 userSettingBean) {
        mSettingSharedPref.saveUserSettingBean_v3(userSettingBean);
    }

    @Override
    public void saveCloudSetting(CloudSetting cloudSetting) {
        mSettingSharedPref.saveCloudSetting(cloudSetting);
    }

    /**
     * T is inferred from the call site and nothing here ties it to type. The caller must pass a
     * Type describing the T it assigns to; otherwise the failure shows up at the caller's
     * assignment.
     */
    @Override
    public <T> T getSetting(String name, Type type) {
        return mSettingSharedPref.getSetting(name, type);
    }

    @Override
    public PaymentSetting getPaymentSettingSp() {
        return mSettingSharedPref.getPaymentSetting();
    }

    /**
     * Each isShow method is a direct boolean read from the preference helper; any default for an
     * unset value is decided there.
     */
    @Override
    public boolean isShowClassroomStudentNum() {
        return mSettingSharedPref.isShowClassroomStudentNum();
    }

    @Override
    public boolean isShowCourseStudentNum() {
        return mSettingSharedPref.isShowCourseStudentNum();
    }

    @Override
    public boolean isShowCourseQuestion() {
        return mSettingSharedPref.isShowCourseQuestion();
    }

    @Override
    public boolean isShowCourseDiscussion() {
        return mSettingSharedPref.isShowCourseDiscussion();
    }

    @Override
    public boolean isShowCourseReview() {
        return mSettingSharedPref.isShowCourseReview();
    }

    @Override
    public boolean isShowClassroomReview() {
        return mSettingSharedPref.isShowClassroomReview();
    }

    @Override
    public boolean isShowClassroomThread() {
        return mSettingSharedPref.isShowClassroomThread();
    }
}
