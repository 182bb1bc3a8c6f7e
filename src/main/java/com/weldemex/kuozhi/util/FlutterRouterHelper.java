/*
 * Each public method builds a route string, and open passes it to runNormalPlugin with a callback
 * that puts the route on the intent it receives.
 */
package com.weldemex.kuozhi.util;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.core.CoreEngine;

/**
 * 打开 Flutter 页面（MainFlutter 的初始路由）
 */
public class FlutterRouterHelper {

    private static final String FLUTTER_PAGE = "MainFlutter";
    private static final String EXTRA_ROUTE = "route";

    public static void openStudentProfile(int userId) {
        // For example, userId 42 gives "/student/profile?userId=42".
        open("/student/profile?userId=" + userId);
    }

    public static void openUserProfile() {
        open("/user/profile");
    }

    private static void open(String route) {
        CoreEngine.create(WeldemexApp.app).runNormalPlugin(FLUTTER_PAGE, WeldemexApp.app,
                startIntent -> startIntent.putExtra(EXTRA_ROUTE, route));
    }
}
