/*
 * Stores school state in several private SharedPreferences files, most opened through the
 * application object and two through a passed Context. Beans and lists are kept as Gson JSON
 * strings. saveCurrentSiteInfo both persists the current school and resets WeldemexApp's host and
 * domain, which changes the entry the discovery cache reads and writes. Writes use apply, so
 * in-memory values change at once and the disk write runs in the background.
 */
package com.weldemex.kuozhi.module.school.dao.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weldemex.kuozhi.bean.school.SchoolHistory;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SchoolSharedPrefImpl implements ISchoolSharedPref {
    /**
     * Each constant names a preferences file, not a key; keys such as "school", "histories" and
     * "enable" are written inline.
     */
    private static final String DEFAULT_SCHOOL = "defaultSchool";
    private static final String SCHOOL_HISTORY = "SchoolHistory";
    private static final String DISCOVER_CACHE = "discover_cache";
    private static final String SPLASH = "splash";
    private static final String IM = "im_setting";
    private static final Gson GSON = new Gson();

    /**
     * Goes through WeldemexApp.app, so that reference must be set before any method here runs.
     */
    private static SharedPreferences sp(String name) {
        return WeldemexApp.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public SchoolInfo getCurrentSchool() {
        // Returns null when nothing was saved, since Gson turns a null string into null.
        return GSON.fromJson(sp(DEFAULT_SCHOOL).getString("school", null), SchoolInfo.class);
    }

    @Override
    public void saveCurrentSiteInfo(SiteInfo siteInfo) {
        SchoolInfo.Site site = new SchoolInfo.Site();
        site.setName(siteInfo.name);
        site.setUrl(siteInfo.url);
        site.setHost(siteInfo.host);
        site.setVersion(siteInfo.version);
        SchoolInfo.Mobile mobile = new SchoolInfo.Mobile();
        mobile.setLogo(siteInfo.logo);
        mobile.setSplashs(siteInfo.splashs);
        mobile.setEnabled(siteInfo.isEnable());
        mobile.setAppDiscoveryVersion(siteInfo.appDiscoveryVersion);
        mobile.studyCenter = siteInfo.studyCenter;
        SchoolInfo school = new SchoolInfo();
        school.setSite(site);
        school.setMobile(mobile);
        sp(DEFAULT_SCHOOL).edit().putString("school", GSON.toJson(school)).apply();
        WeldemexApp.app.host = siteInfo.host;
        WeldemexApp.app.domain = Uri.parse(siteInfo.host).getAuthority();
    }

    @Override
    public void saveSchoolHistory(SchoolHistory schoolHistory) {
        List<SchoolHistory> histories = getSchoolHistories();
        // Drops every stored entry with the same host, so a school appears only once however often
        // it is saved.
        for (Iterator<SchoolHistory> it = histories.iterator(); it.hasNext(); ) {
            if (it.next().host.equals(schoolHistory.host)) {
                it.remove();
            }
        }
        // Newest first: saving B' with B's host over [A, B] gives [B', A]. The list has no size
        // limit.
        histories.add(0, schoolHistory);
        sp(SCHOOL_HISTORY).edit().putString("histories", GSON.toJson(histories)).apply();
    }

    @Override
    public List<SchoolHistory> getSchoolHistories() {
        List<SchoolHistory> histories = GSON.fromJson(sp(SCHOOL_HISTORY).getString("histories", null),
                new TypeToken<List<SchoolHistory>>() {
                }.getType());
        // A missing key gives a new empty list, so saveSchoolHistory can remove and insert without
        // a null check.
        return histories == null ? new ArrayList<>() : histories;
    }

    @Override
    public void saveApiToken(Context context, String schoolToken) {
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("apiToken", schoolToken).apply();
    }

    @Override
    public void saveDiscoverDataToCache(String data) {
        // Keyed by the current host, so each school keeps its own cached discovery text.
        sp(DISCOVER_CACHE).edit().putString(WeldemexApp.app.host, data).apply();
    }

    @Override
    public String getDiscoverDataToCache() {
        return sp(DISCOVER_CACHE).getString(WeldemexApp.app.host, null);
    }

    @Override
    public boolean isSplashExist(Context context, String siteUrl) {
        // Matches a saveSplash entry only if siteUrl equals the schoolHost string used when
        // saving; otherwise false.
        return context.getSharedPreferences(SPLASH, Context.MODE_PRIVATE).getBoolean(siteUrl, false);
    }

    @Override
    public void saveSplash(Context context, String schoolHost) {
        context.getSharedPreferences(SPLASH, Context.MODE_PRIVATE).edit().putBoolean(schoolHost, true).apply();
    }

    @Override
    public boolean getEnableIMValue() {
        return sp(IM).getBoolean("enable", false);
    }

    @Override
    public void setEnableIMValue(boolean enable) {
        sp(IM).edit().putBoolean("enable", enable).apply();
    }
}
