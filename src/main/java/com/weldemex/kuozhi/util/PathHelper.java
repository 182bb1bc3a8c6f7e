/*
 * Keeps PPT and M3U8 lesson caches in one layout under the app's external files directory, keyed
 * by host and then by media id. Of the three methods, only getM3u8File creates its directory.
 */
package com.weldemex.kuozhi.util;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.File;

/**
 * 课时缓存文件的存放路径
 */
public class PathHelper {

    /**
     * PPT 课时图片的缓存目录：{应用外部文件目录}/ppt/{网校域名}/{mediaId}
     */
    public static File getPPTFilePath(String host, int mediaId) {
        return new File(WeldemexApp.app.getExternalFilesDir(null), "ppt/" + host + "/" + mediaId);
    }

    /**
     * 视频课时 m3u8 的缓存目录：{应用外部文件目录}/m3u8/{网校域名}/{mediaId}
     */
    public static File getM3u8FilePath(String host, int mediaId) {
        return new File(WeldemexApp.app.getExternalFilesDir(null), "m3u8/" + host + "/" + mediaId);
    }

    public static File getM3u8File(String host, int mediaId, String name) {
        File dir = getM3u8FilePath(host, mediaId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The directory is created here, but the file itself isn't.
        return new File(dir, name);
    }
}
