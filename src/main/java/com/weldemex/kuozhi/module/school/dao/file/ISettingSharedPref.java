/*
 * Contract for settings kept on the device: one save method per settings bean fetched from the
 * server and a generic typed reader. It also holds launch-time values such as the new-question and
 * first-thread flags, policy agreement and the player configuration. Several boolean checks tell
 * which student counts, questions, discussions, reviews and threads to show.
 */
package com.weldemex.kuozhi.module.school.dao.file;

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

public interface ISettingSharedPref {
    void saveCourseSetting(CourseSetting courseSetting);

    void saveClassroomSetting(ClassroomSetting classroomSetting);

    void saveUserSetting(UserSettingBean userSettingBean);

    void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting);

    void savePaymentSetting(PaymentSetting paymentSetting);

    void saveVipSetting(VIPSetting vipSetting);

    void saveFaceSetting(FaceSetting faceSetting);

    void saveUserSettingBean_v3(UserSettingBean_v3 user);

    void saveCloudSetting(CloudSetting cloudSetting);

    <T> T getSetting(String key, Type clazz);

    /**
     * Apart from PlayerConfig, payment is the only bean with its own getter; other beans can be
     * read through getSetting with a key and a java.lang.reflect.Type, which also allows generic
     * types.
     */
    PaymentSetting getPaymentSetting();

    /**
     * Kept as an int, not a boolean, so callers can store more than two states.
     */
    int getShowNewQuestionValue();

    void setShowNewQuestionValue(int value);

    int getFirstLaunchPostThread();

    void setFirstLaunchPostThread(int value);

    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig playerConfig);

    boolean isAgreeShowPolicy();

    void setAgreeShowPolicyValue(boolean value);

    boolean isShowClassroomStudentNum();

    boolean isShowCourseStudentNum();

    boolean isShowCourseQuestion();

    boolean isShowCourseDiscussion();

    boolean isShowCourseReview();

    boolean isShowClassroomReview();

    boolean isShowClassroomThread();
}
