/*
 * Reads and stores the current school's site data, feature flags and settings by forwarding calls
 * to one school DAO and one setting DAO, and mirrors saved site info into a Flutter-side store.
 * Several network calls choose a `_v3` DAO method whenever `CompatibleUtils.isSupportVersion(6)`
 * returns true, and the older method otherwise. Many getters read fields from
 * `getCurrentSchool()`, so their results follow whatever the school DAO last stored.
 * `SyncSchoolConfig` combines nine remote setting requests and then writes each result back
 * through the setting DAO.
 */
package com.weldemex.kuozhi.module.school.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolHistory;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.bean.school.SystemInfo;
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
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.dao.ISchoolDao;
import com.weldemex.kuozhi.module.school.dao.ISettingDao;
import com.weldemex.kuozhi.module.school.dao.SchoolDaoImpl;
import com.weldemex.kuozhi.module.school.dao.SettingDaoImpl;
import com.weldemex.kuozhi.module.study.flutter.service.FlutterServiceImpl;
import com.weldemex.kuozhi.module.study.flutter.service.IFlutterService;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.DeviceParamHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

import utils.TimeUtils;

public class SchoolServiceImpl implements ISchoolService {
    /**
     * Each instance creates its own three collaborators, so no DAO is injected or shared through
     * this class.
     */
    private IFlutterService mFlutterService = new FlutterServiceImpl();
    private ISchoolDao mSchoolDao = new SchoolDaoImpl();
    private ISettingDao mSettingDao = new SettingDaoImpl();

    @Override
    public SchoolInfo getCurrentSchool() {
        return mSchoolDao.getCurrentSchool();
    }

    @Override
    public void saveCurrentSiteInfo(SiteInfo siteInfo) {
        // The school DAO is written first, then the same object is handed to the Flutter service,
        // so both stores receive the same site data.
        mSchoolDao.saveCurrentSiteInfo(siteInfo);
        mFlutterService.saveSchoolInfo(siteInfo);
    }

    @Override
    public List<SchoolHistory> getSchoolHistories() {
        return mSchoolDao.getSchoolHistories();
    }

    @Override
    public void saveSchoolHistory(SiteInfo siteInfo) {
        Uri uri = Uri.parse(siteInfo.url);
        // The port is kept only when the URL names one: a URL with host h and port 8080 gives
        // "h:8080", while one without a port (getPort returns -1) gives just "h".
        String host = uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        String identifier = "";
        // The identifier is the first two characters of the name; a one-character or empty name
        // leaves it as the empty string.
        if (siteInfo.getName().length() >= 2) {
            identifier = siteInfo.getName().substring(0, 2);
        }
        // The history entry gets the current time in the login format and a fixed account label
        // rather than the logged-in user.
        SchoolHistory schoolHistory = new SchoolHistory(
                siteInfo.getName(), identifier,
                TimeUtils.getTime(TimeUtils.LOGIN_FORMAT),
                host, "登录账号：未登录", siteInfo.getVersion());
        mSchoolDao.saveSchoolHistory(schoolHistory);
    }

    @Override
    public Observable<List<SchoolBanner>> getBanner() {
        return mSchoolDao.getBanner();
    }

    @Override
    public Observable<List<AppChannel>> getAppChannels() {
        return mSchoolDao.getAppChannels();
    }

    @Override
    public Observable<ResponseBody> getDiscoverData() {
        return mSchoolDao.getDiscoverData();
    }

    @Override
    public Observable<SchoolToken> getSchoolToken(String authUrl) {
        // When this check is true the `_v3` token request is used; otherwise the older request is
        // used. The same check drives every other versioned method here.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSchoolDao.getSchoolToken_v3(authUrl);
        } else {
            return mSchoolDao.getSchoolToken(authUrl);
        }
    }

    @Override
    public Observable<SystemInfo> getSystemInfo(String url) {
        return mSchoolDao.getSystemInfo(url);
    }

    @Override
    public Observable<ResponseBody> getSiteInfo(String siteName) {
        return mSchoolDao.getSiteInfo(siteName);
    }

    @Override
    public Observable<SiteInfo> getSchoolSite_v3(String url) {
        // Each site response is mapped to exactly one `SiteInfo`, so the `flatMap` with
        // `Observable.just` acts as a plain map.
        return mSchoolDao.getSchoolSite_v3(url)
                .flatMap(schoolSite -> {
                    SiteInfo siteInfo = new SiteInfo();
                    siteInfo.name = schoolSite.getSite().getName();
                    // For a site URL U, `url` becomes U + "/mapi_v2" while `host` below keeps U
                    // unchanged, so both the API base and the bare site address are stored.
                    siteInfo.url = schoolSite.getSite().getUrl() + "/mapi_v2";
                    siteInfo.host = schoolSite.getSite().getUrl();
                    siteInfo.logo = schoolSite.getMobile().getLogo();
                    siteInfo.splashs = schoolSite.getMobile().getSplashs();
                    siteInfo.setEnable(schoolSite.getMobile().isEnabled());
                    siteInfo.appDiscoveryVersion = schoolSite.getMobile().getAppDiscoveryVersion();
                    siteInfo.studyCenter = schoolSite.getMobile().studyCenter;
                    return Observable.just(siteInfo);
                });
    }

    @Override
    public Observable<Boolean> sendSuggestion(String title, String content, String contact) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The `_v3` request returns a JSON object, and only its "success" field is passed on
            // as the Boolean result; the older request already yields a Boolean.
            return mSchoolDao.sendSuggestion_v3(title, content, contact)
                    .flatMap(jsonObject -> Observable.just(jsonObject.get("success").getAsBoolean()));
        }
        return mSchoolDao.sendSuggestion(title, content, contact);
    }

    @Override
    public void saveApiToken(Context context, String response) {
        mSchoolDao.saveApiToken(context, response);
    }

    @Override
    public String getSchoolHost() {
        String host = getCurrentSchool().getSite().getHost();
        if (!TextUtils.isEmpty(host) && !host.startsWith("http")) {
            host = "http://" + host;
        }
        return host;
    }

    @Override
    public String getSchoolName() {
        return getCurrentSchool().getSite().getName();
    }

    @Override
    public boolean isShowDiscovery() {
        // Only the exact string "1" turns discovery on; null or any other value gives false,
        // because `equals` is called on the literal.
        return "1".equals(getCurrentSchool().getMobile().getAppDiscoveryVersion());
    }

    @Override
    public boolean isStudyCenterEnabled(int module) {
        // A missing mobile block or study-center block counts as disabled for every module.
        if ((getCurrentSchool().getMobile() == null) || (getCurrentSchool().getMobile().studyCenter == null)) {
            return false;
        }
        // Module 0 checks the live-schedule flag and module 1 the history-learning flag, each true
        // only for "1"; any other module number gives false.
        switch (module) {
            case 0:
                return "1".equals(getCurrentSchool().getMobile().studyCenter.getLiveScheduleEnabled());
            case 1:
                return "1".equals(getCurrentSchool().getMobile().studyCenter.getHistoryLearningEnabled());
            default:
                return false;
        }
    }

    @Override
    public String getSchoolVersion() {
        return getCurrentSchool().getSite().getVersion();
    }

    @Override
    public String getLocalHTML5Url(String path, Object... params) {
        // The whole joined URL, not just the path, is used as the format pattern. For example,
        // path "course/%s" with the parameter 12 yields the site URL followed by "/course/12".
        String url = getCurrentSchool().getSite().getUrl() + "/" + path;
        return String.format(url, params);
    }

    @Override
    public boolean isShowNewQuestionLabel() {
        // Any nonzero stored value counts as showing the label. The same rule applies to the
        // first-launch flag below.
        return mSettingDao.getShowNewQuestionValue() != 0;
    }

    @Override
    public void setShowNewQuestionLabel(int isShow) {
        mSettingDao.setShowNewQuestionValue(isShow);
    }

    @Override
    public boolean isFirstLaunchPostThread() {
        return mSettingDao.getFirstLaunchPostThread() != 0;
    }

    @Override
    public void setFirstLaunchPostThread(int isShowTopicGuide) {
        mSettingDao.setFirstLaunchPostThread(isShowTopicGuide);
    }

    @Override
    public Observable<HashMap<String, Boolean>> getPluginsEnabled() {
        return mSettingDao.getPluginsEnabled(Constants.PluginCodes.LIST);
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return mSettingDao.getPlayerConfig();
    }

    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        mSettingDao.setPlayerConfig(playerConfig);
    }

    @Override
    public void setPlayerSingle() {
        // This is a read-modify-write of the stored player config: only the mode is changed, and
        // the speed multiple is kept. The next two methods follow the same pattern.
        PlayerConfig playerConfig = mSettingDao.getPlayerConfig();
        playerConfig.setMode(1);
        mSettingDao.setPlayerConfig(playerConfig);
    }

    @Override
    public void setPlayerRecycle() {
        PlayerConfig playerConfig = mSettingDao.getPlayerConfig();
        // This stores mode value 2, where `setPlayerSingle` stores 1.
        playerConfig.setMode(2);
        mSettingDao.setPlayerConfig(playerConfig);
    }

    @Override
    public void setPlayerMultiple(float multiple) {
        PlayerConfig playerConfig = mSettingDao.getPlayerConfig();
        // Only the multiple is changed, so the mode chosen by the two methods above survives.
        playerConfig.setMultiple(multiple);
        mSettingDao.setPlayerConfig(playerConfig);
    }

    @Override
    public boolean isAgreeShowPolicy() {
        return mSettingDao.isAgreeShowPolicy();
    }

    @Override
    public void setAgreeShowPolicyValue(boolean isAgree) {
        mSettingDao.setAgreeShowPolicyValue(isAgree);
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting(String url) {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSettingDao.getIMSetting_v3(url);
        }
        return mSettingDao.getIMSetting(url);
    }

    @Override
    public <T> T getSetting(Type type) {
        // `VIPSetting` reads the "vip_setting" key. Every other type, not only
        // `CloudVideoSetting`, reads "cloud_video_setting". The given type is passed along with
        // the key.
        if (type == VIPSetting.class) {
            return mSettingDao.getSetting("vip_setting", type);
        }
        return mSettingDao.getSetting("cloud_video_setting", type);
    }

    @Override
    public PaymentSetting getPaymentSettingSp() {
        return mSettingDao.getPaymentSettingSp();
    }

    @Override
    public Observable<Boolean> registerDevice() {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The same device-info payload goes to either endpoint; the `_v3` reply is reduced to
            // its "success" field, as in `sendSuggestion`.
            return mSchoolDao.registerDevice_v3(DeviceParamHelper.getRegisterPlatformInfo())
                    .flatMap(jsonObject -> Observable.just(jsonObject.get("success").getAsBoolean()));
        }
        return mSchoolDao.registerDevice(DeviceParamHelper.getRegisterPlatformInfo());
    }

    @Override
    public boolean isShowCourseQuestion() {
        return mSettingDao.isShowCourseQuestion();
    }

    @Override
    public boolean isShowCourseDiscussion() {
        return mSettingDao.isShowCourseDiscussion();
    }

    @Override
    public boolean isShowCourseReview() {
        return mSettingDao.isShowCourseReview();
    }

    @Override
    public boolean isShowClassroomReview() {
        return mSettingDao.isShowClassroomReview();
    }

    @Override
    public boolean isShowClassroomThread() {
        return mSettingDao.isShowClassroomThread();
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version(String host, String code) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The `_v3` request takes only the code, so the host argument is ignored on that
            // branch.
            return mSchoolDao.getH5Version_v3(code);
        }
        return mSchoolDao.getH5Version(host, code);
    }

    @Override
    public void saveDiscoverDataToCache(String data) {
        mSchoolDao.saveDiscoverDataToCache(data);
    }

    @Override
    public String getDiscoverDataToCache() {
        return mSchoolDao.getDiscoverDataToCache();
    }

    @Override
    public boolean isSplashExist(Context context, String url) {
        return mSchoolDao.isSplashExist(context, url);
    }

    @Override
    public void saveSplash(Context context, String url) {
        mSchoolDao.saveSplash(context, url);
    }

    @Override
    public boolean isShowClassroomStudentNum() {
        return mSettingDao.isShowClassroomStudentNum();
    }

    @Override
    public boolean isShowCourseStudentNum() {
        return mSettingDao.isShowCourseStudentNum();
    }

    @Override
    public boolean isIMEnabled() {
        // The IM switch is a local flag kept by the school DAO, set only through `enableIM` and
        // `disableIM`.
        return mSchoolDao.getEnableIMValue();
    }

    @Override
    public void enableIM() {
        mSchoolDao.setEnableIMValue(true);
    }

    @Override
    public void disableIM() {
        mSchoolDao.setEnableIMValue(false);
    }

    @Override
    public Observable SyncSchoolConfig() {
        // A failed request yields null so the other settings are still saved
        return Observable.zip(
                getCourseSetting().onErrorReturn(throwable -> null),
                getClassroomSetting().onErrorReturn(throwable -> null),
                getUserSetting().onErrorReturn(throwable -> null),
                getCloudVideoSetting().onErrorReturn(throwable -> null),
                getPaymentSetting().onErrorReturn(throwable -> null),
                getVIPSetting().onErrorReturn(throwable -> null),
                getFaceSetting().onErrorReturn(throwable -> null),
                getUserProtocolSetting().onErrorReturn(throwable -> null),
                getCloudSetting().onErrorReturn(throwable -> null),
                (courseSetting, classroomSetting, userSetting, cloudVideoSetting, paymentSetting,
                 vipSetting, faceSetting, userSettingBean_v3, cloudSetting) -> {
                    // This runs once, after every source has produced a value. A source whose
                    // request failed arrives here as null and is still passed to its save method,
                    // so each save helper must accept null.
                    saveCourseSetting(courseSetting);
                    saveClassroomSetting(classroomSetting);
                    saveUserSetting(userSetting);
                    saveCloudVideoSetting(cloudVideoSetting);
                    savePaymentSetting(paymentSetting);
                    saveVipSetting(vipSetting);
                    saveFaceSetting(faceSetting);
                    saveUserSettingBean_v3(userSettingBean_v3);
                    saveCloudSetting(cloudSetting);
                    // The combined stream emits a single null, so subscribers can only tell that
                    // the sync finished, not what was saved.
                    return null;
                });
    }

    /**
     * The course and cloud-video fetches switch between versions, while classroom, payment, VIP,
     * face, cloud and protocol settings always use one DAO method.
     */
    private Observable<CourseSetting> getCourseSetting() {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSettingDao.getCourseSet_v3();
        }
        return mSettingDao.getCourseSet();
    }

    private Observable<ClassroomSetting> getClassroomSetting() {
        return mSettingDao.getClassroomSetting();
    }

    /**
     * This calls the same DAO method that `getUserSetting` uses on its `_v3` branch. On that
     * branch one sync therefore makes two user-setting requests, one saved raw and one converted.
     */
    private Observable<UserSettingBean_v3> getUserProtocolSetting() {
        return mSettingDao.getUserSetting_v3();
    }

    private Observable<UserSettingBean> getUserSetting() {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The `_v3` bean is converted into the older `UserSettingBean`, so `saveUserSetting`
            // receives the same type on both branches.
            return mSettingDao.getUserSetting_v3()
                    .flatMap(userSetting -> {
                        UserSettingBean settingBean = new UserSettingBean();
                        settingBean.register_mode = userSetting.auth.getRegister_mode();
                        // Each login-bind boolean is turned into "1" or "0", the string form the
                        // older bean holds; the register mode is copied unchanged.
                        settingBean.weibo_enabled = userSetting.loginBind.isWeibo_enabled() ? "1" : "0";
                        settingBean.qq_enabled = userSetting.loginBind.isQq_enabled() ? "1" : "0";
                        settingBean.weixinmob_enabled = userSetting.loginBind.isWeixinmob_enabled() ? "1" : "0";
                        return Observable.just(settingBean);
                    });
        }
        return mSettingDao.getUserSetting();
    }

    private Observable<CloudSetting> getCloudSetting() {
        return mSettingDao.getCloudSetting();
    }

    private Observable<FaceSetting> getFaceSetting() {
        return mSettingDao.getFaceSetting();
    }

    private Observable<PaymentSetting> getPaymentSetting() {
        return mSettingDao.getPaymentSetting();
    }

    private Observable<VIPSetting> getVIPSetting() {
        return mSettingDao.getVIPSetting();
    }

    private Observable<CloudVideoSetting> getCloudVideoSetting() {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSettingDao.getCloudVideoSetting_v3();
        }
        return mSettingDao.getCloudVideoSetting();
    }

    /**
     * Each save helper below forwards directly to the setting DAO and is called only from the
     * `SyncSchoolConfig` combiner.
     */
    private void saveCourseSetting(CourseSetting courseSetting) {
        mSettingDao.saveCourseSetting(courseSetting);
    }

    private void saveClassroomSetting(ClassroomSetting classroomSetting) {
        mSettingDao.saveClassroomSetting(classroomSetting);
    }

    private void saveUserSetting(UserSettingBean userSettingBean) {
        mSettingDao.saveUserSetting(userSettingBean);
    }

    private void saveCloudVideoSetting(CloudVideoSetting setting) {
        mSettingDao.saveCloudVideoSetting(setting);
    }

    private void savePaymentSetting(PaymentSetting setting) {
        mSettingDao.savePaymentSetting(setting);
    }

    private void saveVipSetting(VIPSetting setting) {
        mSettingDao.saveVipSetting(setting);
    }

    private void saveFaceSetting(FaceSetting setting) {
        mSettingDao.saveFaceSetting(setting);
    }

    private void saveUserSettingBean_v3(UserSettingBean_v3 setting) {
        // This stores the raw `_v3` user bean from `getUserProtocolSetting`, separately from the
        // converted bean saved by `saveUserSetting`.
        mSettingDao.saveUserSettingBean_v3(setting);
    }

    private void saveCloudSetting(CloudSetting setting) {
        // This is the last save in the sync, and it runs after the eight saves before it in the
        // combiner.
        mSettingDao.saveCloudSetting(setting);
    }
}
