/*
 * Answers whether the new lesson download is in use and reads finished downloads from the lesson
 * download DAO of RoomDatabase. queryM3U8ModelForFinish keeps a record only by its status, and
 * getPPTUrls builds on it to turn a finished PPT download's stored play list into local file URLs.
 */
package com.weldemex.kuozhi.module.study.download.dao.helper;

import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.EncryptUtils;
import utils.GsonUtils;

/**
 * 新版课时下载（Room 数据库 + 云资源下载）的支持与查询
 */
public class LessonDownloadSupport {

    /**
     * 是否使用新版课时下载
     */
    public static boolean isSupportNewLessonDownload() {
        // Decided by CompatibleUtils.isSupportVersion against KITKAT, which is API level 19.
        return CompatibleUtils.isSupportVersion(Build.VERSION_CODES.KITKAT);
    }

    /**
     * 查询已下载完成的课时，未下载或未完成返回 null
     */
    public static DownloadTaskDbModel queryM3U8ModelForFinish(int userId, int lessonId) {
        DownloadTaskDbModel model = RoomDatabase.getInstance().getLessonDownloadDao()
                .getDownloadTaskModelByUserIdAndLessonId(userId, lessonId);
        // Any status other than 1 is treated the same as a missing record.
        if (model == null || model.status != 1) {
            return null;
        }
        return model;
    }

    /**
     * 已缓存完成的 PPT 课时的本地图片地址，没有缓存时返回 null
     */
    public static ArrayList<String> getPPTUrls(int lessonId) {
        User user = ApiTokenUtils.getUserInfo();
        // Without a user from ApiTokenUtils.getUserInfo there is no id to query, so the result is
        // null.
        if (user == null) {
            return null;
        }
        DownloadTaskDbModel model = queryM3U8ModelForFinish(user.id, lessonId);
        if (model == null || model.mediaType != MediaType.ppt || model.playList == null) {
            return null;
        }
        List<String> urls = GsonUtils.parseJson(model.playList, new TypeToken<List<String>>() {
        });
        File dir = PathHelper.getPPTFilePath(WeldemexApp.app.domain, model.mediaId);
        ArrayList<String> localUrls = new ArrayList<>();
        for (String url : urls) {
            localUrls.add("file://" + new File(dir, EncryptUtils.md5(url)).getAbsolutePath());
        }
        return localUrls;
    }
}
