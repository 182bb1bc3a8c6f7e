/*
 * Room entity recording, per user, the courses with no cacheable lessons left; the composite key
 * keeps one row per user and course pair.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;

/**
 * 已无可缓存课时（课程已删除）的课程
 */
@Entity(tableName = "course_empty", primaryKeys = {"userId", "courseId"})
public class CourseEmptyDB {
    public int userId;
    public int courseId;

    public CourseEmptyDB(int userId, int courseId) {
        this.userId = userId;
        this.courseId = courseId;
    }
}
