/*
 * Locates download storage: a root under the app's external files directory with one subfolder for
 * m3u8 and one for other files. It also infers the download type from a URL.
 */
package com.weldemex.cloud.core.utils;

import android.net.Uri;

import com.weldemex.cloud.core.entity.C;

import java.io.File;

public class Utils {
    public static final String DOWNLOAD_DIRECTORY = "cloud_resource";

    /**
     * 资源下载根目录
     */
    public static File getDownloadDirectory() {
        // Relies on AppUtils.init having run before this call.
        return AppUtils.getApp().getExternalFilesDir(DOWNLOAD_DIRECTORY);
    }

    /**
     * 按资源类型的下载目录：1 m3u8，2 其他文件
     */
    public static File getDownloadDirectory(int type) {
        return new File(getDownloadDirectory(), type == C.TYPE_M3U8 ? "m3u8" : "other");
    }

    /**
     * 根据 url 推断资源类型
     */
    public static int inferDownloadType(String url) {
        String path = Uri.parse(url).getPath();
        // Only the URL path is checked, so a query string does not hide the extension:
        // /a/b.m3u8?t=1 counts as m3u8.
        return path != null && path.endsWith(".m3u8") ? C.TYPE_M3U8 : C.TYPE_OTHER;
    }
}
