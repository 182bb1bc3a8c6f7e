/*
 * Room entity with one row per user and lesson, tying the lesson to its course, its media and its
 * resource number.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;

@Entity(tableName = "lesson_download", primaryKeys = {"userId", "lessonId"})
public class LessonDownloadDB {
    public int userId;
    public int courseId;
    public int lessonId;
    public int mediaId;
    public String resNo;
    public long createTime;

    public LessonDownloadDB from(int userId, int courseId, int lessonId) {
        this.userId = userId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // The time is stamped when from() runs, so calling from() again resets createTime to the
        // current milliseconds.
        this.createTime = System.currentTimeMillis();
        return this;
    }
}
