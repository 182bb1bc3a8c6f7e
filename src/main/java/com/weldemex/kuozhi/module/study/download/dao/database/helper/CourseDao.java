/*
 * Keeps course rows through Room, writing them with replace-on-conflict and reading them either
 * all at once in courseId order or one at a time by courseId.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.CourseDB;

import java.util.List;

@Dao
public interface CourseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(CourseDB courseDB);

    /**
     * Each element that conflicts with an existing row replaces it rather than failing the call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<CourseDB> courseDBS);

    @Query("SELECT * FROM course ORDER BY courseId")
    List<CourseDB> getAll();

    /**
     * Null when no course has this id.
     */
    @Query("SELECT * FROM course WHERE courseId=:courseId")
    CourseDB getByCourseId(int courseId);
}
