/*
 * Declares the school-level service used by the app. It mixes synchronous access to locally kept
 * data with network calls that return Rx Observables. The local data covers the current site,
 * school history, API token, splash and discover caches, and feature and display flags. The
 * network side covers site, token, system info, IM settings, plugins, banners, channels and the H5
 * version, and these results arrive only once an Observable is subscribed. The player-config and
 * display-flag methods share names with those of the settings store above.
 */
package com.weldemex.kuozhi.module.school.service;

import android.content.Context;

import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolHistory;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.weldemex.kuozhi.bean.setting.PaymentSetting;
import com.weldemex.kuozhi.bean.setting.PlayerConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

public interface ISchoolService {

    boolean isSplashExist(Context context, String url);

    void saveSplash(Context context, String data);

    void saveSchoolHistory(SiteInfo siteInfo);

    List<SchoolHistory> getSchoolHistories();

    void saveCurrentSiteInfo(SiteInfo siteInfo);

    SchoolInfo getCurrentSchool();

    String getSchoolHost();

    String getSchoolName();

    String getSchoolVersion();

    PaymentSetting getPaymentSettingSp();

    void saveApiToken(Context context, String token);

    void saveDiscoverDataToCache(String data);

    String getDiscoverDataToCache();

    boolean isIMEnabled();

    void enableIM();

    void disableIM();

    boolean isStudyCenterEnabled(int code);

    boolean isShowNewQuestionLabel();

    /**
     * The label state is read as a boolean but set with an int, and how one maps to the other is
     * left to the implementation.
     */
    void setShowNewQuestionLabel(int mLabelValue);
    
    boolean isFirstLaunchPostThread();

    void setFirstLaunchPostThread(int value);

    Observable<SiteInfo> getSchoolSite_v3(String site);

    Observable<SchoolToken> getSchoolToken(String domain);

    Observable<ResponseBody> getSiteInfo(String site);

    Observable<ResponseBody> getDiscoverData();

    /**
     * Declared with a raw Observable, so callers get no compile-time element type for its
     * emissions.
     */
    Observable SyncSchoolConfig();

    Observable<Boolean> registerDevice();

    Observable<SystemInfo> getSystemInfo(String site);

    Observable<HashMap<String, String>> getIMSetting(String userId);

    Observable<Boolean> sendSuggestion(String title, String content, String qq);

    Observable<HashMap<String, Boolean>> getPluginsEnabled();

    Observable<List<SchoolBanner>> getBanner();

    <T> T getSetting(Type type);

    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig playerConfig);

    void setPlayerMultiple(float play);

    void setPlayerSingle();

    void setPlayerRecycle();

    Observable<AppH5MetaBean> getH5Version(String host, String token);

    /**
     * The varargs objects are supplied together with the key when building a local HTML5 URL.
     */
    String getLocalHTML5Url(String key, Object... objects);

    Observable<List<AppChannel>> getAppChannels();

    boolean isAgreeShowPolicy();

    void setAgreeShowPolicyValue(boolean value);

    /**
     * These flags carry the same names as the settings-store readers, which default to true when
     * nothing has been saved.
     */
    boolean isShowClassroomStudentNum();

    boolean isShowCourseStudentNum();

    boolean isShowCourseQuestion();

    boolean isShowCourseDiscussion();

    boolean isShowCourseReview();

    boolean isShowClassroomReview();

    boolean isShowClassroomThread();

    boolean isShowDiscovery();
}
