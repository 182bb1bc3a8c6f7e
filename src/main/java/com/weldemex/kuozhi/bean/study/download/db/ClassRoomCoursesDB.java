/*
 * Room entity that maps each course, keyed by courseId, to one classroom and to its parent course
 * and course set.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "classroom_courses")
public class ClassRoomCoursesDB {
    public int classroomId;
    @PrimaryKey
    public int courseId;
    public int parentCourseId;
    public int courseSetId;
}
