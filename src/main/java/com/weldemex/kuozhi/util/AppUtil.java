/*
 * Provides static helpers built on the application object: a coloured text suffix, whitespace
 * cleanup, connectivity checks on the active network, and app directories that are created on
 * request under one storage root.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.File;

public class AppUtil {

    /**
     * text 之后接上 colorRes 颜色的 after
     */
    public static CharSequence getColorTextAfter(String text, String after, int colorRes) {
        SpannableString spannable = new SpannableString(text + after);
        // The span covers only the appended part; for example, text "Total " and after "12"
        // colours characters 6 to 8. The colour resource is resolved against the application
        // context.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(WeldemexApp.app, colorRes)),
                text.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 去掉 html 转成文本后的空白
     */
    public static String removeHtmlSpace(String str) {
        return str.replace("\u00a0", " ").replaceAll("\\s*\n\\s*", "\n").trim();
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A missing ConnectivityManager, no active network, or a network that isn't connected all
        // give false.
        return info != null && info.isConnected();
    }

    public static boolean isWiFiConnect(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // These are the same checks as isNetAvailable, plus the active network must be Wi-Fi, so
        // mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 应用的存储目录
     */
    public static File getAppStorage() {
        File dir = WeldemexApp.app.getExternalFilesDir(null);
        // External app storage can be unavailable, and the call then returns null, so the internal
        // files directory is used instead.
        return dir != null ? dir : WeldemexApp.app.getFilesDir();
    }

    /**
     * 当前网校的工作目录
     */
    public static File getWorkSpace() {
        return createDir(new File(getAppStorage(), "workspace"));
    }

    public static File getVideoStorageDir() {
        return createDir(new File(getAppStorage(), "video"));
    }

    public static String getVideoRecordStorageDir() {
        // The trailing slash lets callers append a file name directly.
        return createDir(new File(getAppStorage(), "record")).getAbsolutePath() + "/";
    }

    private static File createDir(File dir) {
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir;
    }
}
