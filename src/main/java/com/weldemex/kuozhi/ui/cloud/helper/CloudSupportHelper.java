/*
 * Static helpers for the cloud player. They check the platform level, map an integer quality code
 * to a ResourceDefinition, and resolve per-resource folders under the download root. They also
 * decide whether a lesson's stored M3U8 download is the legacy kind, meaning its record has no
 * resource number. The two legacy checks share the same null and resNo logic and differ only in
 * where they read the DownloadTaskDbModel from.
 */
package com.weldemex.kuozhi.ui.cloud.helper;

import android.os.Build;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import java.io.File;

import utils.StringUtils;

public class CloudSupportHelper {

    /**
     * 是否支持 PaS 云平台播放功能
     */
    public static boolean isSupportPasSCloudPlayer() {

        // The result is exactly the answer CompatibleUtils gives for KITKAT, so any device it
        // accepts at that level gets the cloud player.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.KITKAT)) {
            return true;
        }

        return false;
    }

    /**
     * 转换当前播放清晰度
     */
    public static ResourceDefinition convertDefinition(int definition) {
        // Codes 1, 2 and 3 give SD, HD and SHD. Every other value, such as 0, -1 or 5, falls back
        // to SD instead of failing.
        switch (definition) {
            case 1:
                return ResourceDefinition.SD;
            case 2:
                return ResourceDefinition.HD;
            case 3:
                return ResourceDefinition.SHD;
            default:
                return ResourceDefinition.SD;
        }
    }

    public static File getBaseResourceFilePath() {
        // Every folder returned by getResourceFilePath sits directly under this directory.
        return Utils.getDownloadDirectory(1);
    }

    public static File getResourceFilePath(String fileResNo) {

        // A null or empty resource number yields null rather than the root folder, so callers must
        // check for null before using the result.
        if (fileResNo == null || StringUtils.isEmpty(fileResNo)) {
            return null;
        }

        File rootFile = getBaseResourceFilePath();
        // The path is the root's absolute path plus "/" plus the resource number, for example root
        // /data/dl with "R1" gives /data/dl/R1.
        StringBuilder builder = new StringBuilder(rootFile.getAbsolutePath());
        builder.append("/");
        builder.append(fileResNo);

        File downloadDirFile = new File(builder.toString());
        // The folder and any missing parents are created on first request, so a caller can write
        // into the returned path directly.
        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdirs();
        }

        return downloadDirFile;
    }

    /**
     * 是否播放已缓存的旧M3U8资源
     * 注意: 旧的M3U8无资源号
     */
    public static boolean isPlayOldM3U8CacheResource(int userId, int lessonId) {
        boolean ret = false;

        // Only finished M3U8 tasks for this user and lesson are considered, so a download still in
        // progress counts as no cache.
        DownloadTaskDbModel taskDbModel = LessonDownloadSupport.queryM3U8ModelForFinish(userId, lessonId);

        //1.客户端无缓存
        if (null == taskDbModel) {
            ret = false;
        }

        //2.有M3U8但有资源号表示不是旧的
        else if (null != taskDbModel.resNo && !StringUtils.isEmpty(taskDbModel.resNo)) {
            ret = false;
        }

        //3.否则返回true
        else {
            ret = true;
        }

        return ret;
    }

    /**
     * 是否下载旧M3U8资源
     */
    public static boolean isDownloadOldM3U8CacheResource(int userId, int lessonId) {
        boolean ret = false;
        // The row is read straight from the Room DAO by user and lesson id, not through the
        // finished-M3U8 query used by isPlayOldM3U8CacheResource.
        DownloadTaskDbModel taskDbModel = RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId(userId, lessonId);

        //1.客户端无缓存
        if (null == taskDbModel) {
            ret = false;
        }

        //2.有M3U8但有资源号表示不是旧的M3U8缓存
        else if (null != taskDbModel.resNo && !StringUtils.isEmpty(taskDbModel.resNo)) {
            ret = false;
        }

        //3.否则返回true
        else {
            ret = true;
        }

        return ret;
    }

}
