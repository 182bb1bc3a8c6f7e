package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.GsonUtils;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.database.SqliteUtil;

public class LessonDownloadManager {

    /**
     * 记录课时的下载（number 为清晰度）
     */
    public static void downloadLesson(CourseTaskBean task, int number) {
        LessonDownloadDB lessonDownloadDB = new LessonDownloadDB()
                .from(ApiTokenUtils.getUserInfo().id, task.courseId, task.id);
        RoomDatabase.getInstance().getLessonDownloadDao().save(lessonDownloadDB);
    }

    /**
     * 保存课时数据，离线时由 ILessonDownloadService.getLessonCache 读取
     */
    public static void saveLessonData(LessonItemBean lessonItemBean) {
        String key = "lesson-" + lessonItemBean.id;
        SQLiteDatabase db = SqliteUtil.getUtil(WeldemexApp.app).getWritableDatabase();
        db.delete("data_cache", "type=? and key=?", new String[]{"lesson", key});
        ContentValues values = new ContentValues();
        values.put("type", "lesson");
        values.put("key", key);
        values.put("value", GsonUtils.toJson(lessonItemBean));
        db.insert("data_cache", null, values);
    }
}
