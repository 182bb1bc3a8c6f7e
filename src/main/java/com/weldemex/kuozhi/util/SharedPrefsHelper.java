/*
 * Stores data in private preferences files named after the app's domain, so each domain keeps its
 * own course structures (as JSON keyed by course id) and a migration status per user.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsHelper {

    private static SharedPreferences sp(String name) {
        return WeldemexApp.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 课程结构（用于缓存管理页）
     */
    public static void saveCourseCacheData(int courseId, List<CourseItemBean> courseItemBeans) {
        // The key is the course id as text, for example "12" for course 12; saving the same id
        // again replaces the list, and apply writes it to disk asynchronously.
        sp("course_cache_" + WeldemexApp.app.domain).edit()
                .putString(String.valueOf(courseId), GsonUtils.toJson(courseItemBeans)).apply();
    }

    public static List<CourseItemBean> getCourseCacheData(int courseId) {
        String json = sp("course_cache_" + WeldemexApp.app.domain).getString(String.valueOf(courseId), null);
        // A course that was never saved gives a new empty list, not null.
        if (json == null) {
            return new ArrayList<>();
        }
        return GsonUtils.fromJson(json, new TypeToken<List<CourseItemBean>>() {
        }.getType());
    }

    /**
     * 迁移时课时或课程已不存在（404）
     */
    public static void saveMigrationNotFoudHttpErrorStatus(int userId, int status) {
        // The file name is the domain, an underscore and the user id; for example, user 7 gets
        // domain + "_7".
        sp(WeldemexApp.app.domain + "_" + userId).edit().putInt("MigrationNotFoundHttpError", status).apply();
    }
}
