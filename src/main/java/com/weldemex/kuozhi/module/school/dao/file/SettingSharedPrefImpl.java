/*
 * Stores school and app settings in Android SharedPreferences files and in an MMKV store, and
 * reads them back. Course and classroom display flags go into their own preference files as
 * "1"/"0" strings. The isShow readers count only "1" as true and default to "1" when a key is
 * missing, so a feature shows until a save turns it off. Larger setting objects are serialized by
 * GsonUtils into the shared "School_Setting" file, one key per object. getSetting and
 * getPaymentSetting parse those keys back, so a caller's key must match the one its save method
 * used. Player configuration and the policy-agreement flag live in the MMKV instance with ID
 * "Config".
 */
package com.weldemex.kuozhi.module.school.dao.file;

import android.content.Context;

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
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

import utils.GsonUtils;
import utils.SharedPreferencesUtils;
import com.blankj.utilcode.util.Utils;

public class SettingSharedPrefImpl implements ISettingSharedPref {

    /**
     * Each pair is a preference file name followed by the key for its single int value.
     */
    private static final String FUNCTION_NEW_QUESTION_CLICK = "function_new_question_click";
    private static final String NEW_QUESTION_VALUE = "new_question_value";
    private static final String FIRST_LAUNCH_POST_THREAD = "first_launch_post_thread";
    private static final String FIRST_LAUNCH_POST_THREAD_VALUE = "first_launch_post_thread_value";

    @Override
    public void saveCourseSetting(CourseSetting courseSetting) {
        // A null setting leaves the stored course flags unchanged, so the readers keep returning
        // the last saved values or the "1" defaults.
        if (courseSetting == null) {
            return;
        }
        // The fields are written as-is, so only a field holding exactly "1" makes the matching
        // isShowCourse reader return true.
        WeldemexApp.app.getSharedPreferences("course_setting", Context.MODE_PRIVATE)
                .edit()
                .putString("show_student_num_enabled_key", courseSetting.showStudentNumEnabled)
                .putString("chapter_name_key", courseSetting.chapterName)
                .putString("part_name_key", courseSetting.partName)
                .putString("show_question", courseSetting.showQuestion)
                .putString("show_discussion", courseSetting.showDiscussion)
                .putString("show_review", courseSetting.showReview)
                .apply();
    }

    @Override
    public void saveClassroomSetting(ClassroomSetting classroomSetting) {
        if (classroomSetting == null) {
            return;
        }
        WeldemexApp.app.getSharedPreferences("classroom_setting", Context.MODE_PRIVATE)
                .edit()
                .putString("show_class_student_num_enabled_key", classroomSetting.isShowStudentNumEnabled() ? "1":"0")
                .putString("show_review", classroomSetting.isShowReview() ? "1":"0")
                .putString("show_thread", classroomSetting.isShowThread() ? "1":"0")
                .apply();
    }

    @Override
    public void saveUserSetting(UserSettingBean userSettingBean) {
        if (userSettingBean != null) {
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putString("user_setting", GsonUtils.parseString(userSettingBean))
                    .apply();
        } else {
            // A null argument still writes a value: a fresh bean filled by init() replaces any
            // previous user_setting JSON.
            UserSettingBean userSettingBean1 = new UserSettingBean();
            userSettingBean1.init();
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putString("user_setting", GsonUtils.parseString(userSettingBean1))
                    .apply();
        }

    }

    @Override
    public void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting) {
        // Unlike saveUserSetting, a null argument here leaves any earlier cloud_video_setting
        // value in place.
        if (cloudVideoSetting != null) {
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putString("cloud_video_setting", GsonUtils.parseString(cloudVideoSetting))
                    .apply();
        }
    }

    @Override
    public void savePaymentSetting(PaymentSetting paymentSetting) {
        if (paymentSetting != null) {
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putString("payment_setting", GsonUtils.parseString(paymentSetting))
                    .apply();
        } else {
            // A null argument deletes the key, so a later getPaymentSetting finds no stored value
            // instead of stale payment data.
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                .edit()
                .remove("payment_setting")
                .apply();
        }
    }

    @Override
    public void saveVipSetting(VIPSetting vipSetting) {
        if (vipSetting != null) {
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putString("vip_setting", GsonUtils.parseString(vipSetting))
                    .apply();
        }
    }

    @Override
    public void saveFaceSetting(FaceSetting faceSetting) {
        if (faceSetting != null) {
            // The non-null branch stores the string form of isEnabled(), while the null branch
            // stores "0".
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putString("face_setting", faceSetting.isEnabled() + "")
                    .apply();
        } else {
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putString("face_setting", "0")
                    .apply();
        }
    }

    @Override
    public void saveUserSettingBean_v3(UserSettingBean_v3 user) {
        if (user != null) {
            // Only the user-terms flag from the auth section is kept, stored as a boolean and not
            // as JSON.
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("user_protocol_setting", user.auth.isUser_terms_enabled())
                    .apply();
        }
    }

    @Override
    public void saveCloudSetting(CloudSetting cloudSetting) {
        if (cloudSetting != null) {
            WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("cloud_sms", cloudSetting.smsEnabled)
                    .apply();
        }
    }

    @Override
    public <T> T getSetting(String key, Type clazz) {
        // Reads the raw JSON for any key in "School_Setting" and parses it into the given Type,
        // which lets a generic target such as a parameterized list work. The caller picks T, so a
        // type that doesn't match the stored JSON shows up only at parse time or at use.
        String settingData = SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("School_Setting")
                .getString(key);
        return GsonUtils.parseJson(settingData, clazz);
    }

    @Override
    public PaymentSetting getPaymentSetting() {
        String settingData = SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("School_Setting")
                .getString("payment_setting");
        return GsonUtils.parseJson(settingData, PaymentSetting.class);
    }

    @Override
    public int getShowNewQuestionValue() {
        // Returns 1 until setShowNewQuestionValue has stored something.
        return Utils.getApp().getSharedPreferences(FUNCTION_NEW_QUESTION_CLICK, Context.MODE_PRIVATE).getInt(NEW_QUESTION_VALUE, 1);
    }

    @Override
    public void setShowNewQuestionValue(int value) {
        Utils.getApp().getSharedPreferences(FUNCTION_NEW_QUESTION_CLICK, Context.MODE_PRIVATE).edit().putInt(NEW_QUESTION_VALUE, value).apply();
    }

    @Override
    public int getFirstLaunchPostThread() {
        // Returns 1 until setFirstLaunchPostThread has stored a value.
        return Utils.getApp().getSharedPreferences(FIRST_LAUNCH_POST_THREAD, Context.MODE_PRIVATE).getInt(FIRST_LAUNCH_POST_THREAD_VALUE, 1);
    }

    @Override
    public void setFirstLaunchPostThread(int value) {
        Utils.getApp().getSharedPreferences(FIRST_LAUNCH_POST_THREAD, Context.MODE_PRIVATE).edit().putInt(FIRST_LAUNCH_POST_THREAD_VALUE, value).apply();
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        // If no "Player" entry exists, a new PlayerConfig(2, 1.0F) is returned, and that default
        // is not written back. MMKV's parcelable encoding means PlayerConfig must implement
        // Parcelable.
        return MMKV.mmkvWithID("Config").decodeParcelable("Player", PlayerConfig.class, new PlayerConfig(2, 1.0F));
    }

    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        MMKV.mmkvWithID("Config").encode("Player", playerConfig);
    }

    @Override
    public boolean isAgreeShowPolicy() {
        // Reads false until setAgreeShowPolicyValue has stored true.
        return MMKV.mmkvWithID("Config").decodeBool("AgreeShowPolicy", false);
    }

    @Override
    public void setAgreeShowPolicyValue(boolean value) {
        MMKV.mmkvWithID("Config").encode("AgreeShowPolicy", value);
    }

    @Override
    public boolean isShowClassroomStudentNum() {
        // Each reader below opens its preference file and compares against "1". A missing key
        // falls back to "1", so an unsaved setting reads as true.
        return "1".equals(SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("classroom_setting")
                .getString("show_class_student_num_enabled_key", "1"));
    }

    @Override
    public boolean isShowCourseStudentNum() {
        return "1".equals(SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("course_setting")
                .getString("show_student_num_enabled_key", "1"));
    }

    @Override
    public boolean isShowCourseQuestion() {
        return "1".equals(SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("course_setting")
                .getString("show_question", "1"));
    }

    @Override
    public boolean isShowCourseDiscussion() {
        return "1".equals(SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("course_setting")
                .getString("show_discussion", "1"));
    }

    @Override
    public boolean isShowCourseReview() {
        return "1".equals(SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("course_setting")
                .getString("show_review", "1"));
    }

    @Override
    public boolean isShowClassroomReview() {
        return "1".equals(SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("classroom_setting")
                .getString("show_review", "1"));
    }

    @Override
    public boolean isShowClassroomThread() {
        return "1".equals(SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open("classroom_setting")
                .getString("show_thread", "1"));
    }
}
