/*
 * Room entity caching a classroom's title, cover and course count, filled from a ClassroomBean by
 * from().
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;

@Entity(tableName = "classroom")
public class ClassRoomDB {
    @PrimaryKey
    public int classroomId;
    public String title;
    public String cover;
    public int courseNum;

    /**
     * Returns this, so creating and filling can chain in one expression.
     */
    public ClassRoomDB from(ClassroomBean classroomBean) {
        this.classroomId = classroomBean.id;
        this.title = classroomBean.title;
        // Keeps only the middle-size cover; a missing cover object stores null instead of
        // throwing.
        this.cover = classroomBean.cover != null ? classroomBean.cover.middle : null;
        this.courseNum = classroomBean.courseNum;
        return this;
    }
}
