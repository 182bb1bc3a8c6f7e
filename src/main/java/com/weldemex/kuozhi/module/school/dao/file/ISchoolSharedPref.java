/*
 * Contract for school state kept on the device: the current school, previously visited schools,
 * the API token, cached discovery data, which schools have a saved splash, and the IM switch.
 */
package com.weldemex.kuozhi.module.school.dao.file;

import android.content.Context;

import com.weldemex.kuozhi.bean.school.SchoolHistory;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SiteInfo;

import java.util.List;

public interface ISchoolSharedPref {
    SchoolInfo getCurrentSchool();

    void saveSchoolHistory(SchoolHistory schoolHistory);

    void saveApiToken(Context context, String schoolToken);

    void saveCurrentSiteInfo(SiteInfo siteInfo);

    List<SchoolHistory> getSchoolHistories();

    void saveDiscoverDataToCache(String data);

    /**
     * In SchoolSharedPrefImpl this returns the cache entry for the current host only, or null if
     * none.
     */
    String getDiscoverDataToCache();

    boolean isSplashExist(Context context, String siteUrl);

    void saveSplash(Context context, String schoolHost);

    boolean getEnableIMValue();

    void setEnableIMValue(boolean enable);
}
