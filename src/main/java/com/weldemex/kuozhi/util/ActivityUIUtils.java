/*
 * Opens this app's details page in the system settings, addressed by a package URI built from the
 * application's package name.
 */
package com.weldemex.kuozhi.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

public class ActivityUIUtils {

    /**
     * 打开本应用的系统设置页，用于开启权限
     */
    public static void launchPermissionSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", WeldemexApp.app.getPackageName(), null));
        // The application object isn't an activity, so starting an activity from it requires a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WeldemexApp.app.startActivity(intent);
    }
}
