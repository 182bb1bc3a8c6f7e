/*
 * Writes a school's name and host, plus an API url derived from the host, into the
 * FlutterSharedPreferences file.
 */
package com.weldemex.kuozhi.module.study.flutter.service;

import android.content.Context;

import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * Keeps the school for the Flutter pages, which read the "flutter."-prefixed keys of FlutterSharedPreferences.
 */
public class FlutterServiceImpl implements IFlutterService {

    @Override
    public void saveSchoolInfo(SiteInfo siteInfo) {
        // apply writes asynchronously. The API url appends /api directly to host, so a host ending
        // in a slash gives a double slash.
        WeldemexApp.app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .edit()
                .putString("flutter.schoolName", siteInfo.name)
                .putString("flutter.schoolHost", siteInfo.host)
                .putString("flutter.schoolApiUrl", siteInfo.host + "/api")
                .apply();
    }
}
