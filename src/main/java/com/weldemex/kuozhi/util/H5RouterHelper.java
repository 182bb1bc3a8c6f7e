/*
 * Builds every page URL as the host plus a fixed H5 entry path, with the route placed after the
 * hash.
 */
package com.weldemex.kuozhi.util;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * 网校 H5 页面的地址
 */
public class H5RouterHelper {

    static String getUrl(String route) {
        // For example, getCourseCertificateDetailUrl(5) gives host +
        // "/h5/index.html#/certificate/detail/5".
        return WeldemexApp.app.host + "/h5/index.html#/" + route;
    }

    public static String getOpenCourseUrl() {
        return getUrl("openCourse");
    }

    public static String getLiveTableUrl() {
        return getUrl("live/timetable");
    }

    public static String getTodayLiveUrl() {
        return getUrl("live/today");
    }

    public static String getStudyHistoryUrl() {
        return getUrl("learning/history");
    }

    public static String getCourseCertificateDetailUrl(int certificateId) {
        return getUrl("certificate/detail/" + certificateId);
    }
}
