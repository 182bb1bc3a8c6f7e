package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.util.SparseArray;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import java.util.List;

public class DownloadTaskUtil {

    /**
     * 课时的下载记录，status 为 -1 时不限状态
     */
    public static SparseArray<DownloadTaskDbModel> getM3U8ModelList(int[] lessonIds, int userId, int status) {
        List<DownloadTaskDbModel> list = status == -1
                ? RoomDatabase.getInstance().getLessonDownloadDao().getM3U8DbModelByUserIdAndLessonIds(userId, lessonIds)
                : RoomDatabase.getInstance().getLessonDownloadDao().getM3U8DbModelByUserIdAndLessonIdsAndStatus(userId, lessonIds, status);
        SparseArray<DownloadTaskDbModel> array = new SparseArray<>();
        for (DownloadTaskDbModel model : list) {
            array.put(model.lessonId, model);
        }
        return array;
    }

    /**
     * 删除课时的下载记录；资源不再被其它课时使用时，一并删除资源记录和文件
     */
    public static void deleteDownloadLesson(int userId, int lessonId, int mediaId, MediaType mediaType, String resNo) {
        RoomDatabase.getInstance().getLessonDownloadDao().deleteByUserIdAndLessonId(userId, lessonId);
        if (CollectionUtils.isEmpty(RoomDatabase.getInstance().getLessonDownloadDao().getByMediaId(mediaId))) {
            RoomDatabase.getInstance().getMediaDownloadDao().deleteByMediaId(mediaId);
            FileUtils.delete(new CacheHelper().getMediaFilePath(mediaId, mediaType, resNo));
        }
    }
}
