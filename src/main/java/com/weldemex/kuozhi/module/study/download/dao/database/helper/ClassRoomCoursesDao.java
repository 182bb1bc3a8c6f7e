/*
 * Reads and writes classroom_courses rows through Room: both save overloads use INSERT OR REPLACE,
 * so a row that collides on a unique key is overwritten, and the single lookup reads one row by
 * classroomId.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;

import java.util.List;

@Dao
public interface ClassRoomCoursesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(ClassRoomCoursesDB classRoomCoursesDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ClassRoomCoursesDB> classRoomCoursesDBS);

    /**
     * Matches on classroomId; Room returns null when no row matches, and only the first row when
     * several do.
     */
    @Query("SELECT * FROM classroom_courses WHERE classroomId=:classroomId")
    ClassRoomCoursesDB getByCourseId(int classroomId);
}
