/*
 * Reads course and lesson objects back from JSON stored in the data_cache table. Each getter
 * builds the type and key, queryCache returns the value column of a matching row, and GsonUtils
 * parses it into the requested class.
 */
package com.weldemex.kuozhi.module.study.download.service;

import android.database.Cursor;

import com.blankj.utilcode.util.GsonUtils;
import com.weldemex.kuozhi.bean.study.course.Course;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.database.SqliteUtil;

import java.util.List;

/**
 * 旧版本下载时保存在 data_cache 中的课程（type course，key course-{id}）与课时（type lesson，key lesson-{id}）
 */
public class LessonDownloadServiceImpl implements ILessonDownloadService {

    @Override
    public Course getCourseCache(int courseId) {
        String value = queryCache("course", "course-" + courseId);
        // A missing row gives null without any parsing.
        return value == null ? null : GsonUtils.fromJson(value, Course.class);
    }

    @Override
    public LessonItemBean getLessonCache(int lessonId) {
        String value = queryCache("lesson", "lesson-" + lessonId);
        return value == null ? null : GsonUtils.fromJson(value, LessonItemBean.class);
    }

    /**
     * Every matching row is turned into its value string, but only the first is returned; an empty
     * result gives null.
     */
    private String queryCache(String type, String key) {
        List<String> values = SqliteUtil.getUtil(WeldemexApp.app).query(new SqliteUtil.QueryParser<String>() {
            @Override
            public String parse(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        }, "select * from data_cache where type=? and key=?", type, key);
        return values.isEmpty() ? null : values.get(0);
    }
}
