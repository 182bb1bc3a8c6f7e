/*
 * Persists course_empty rows through Room: they are written with replace-on-conflict, listed in
 * courseId order, and removed either as an entity or by a userId plus courseId pair.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;

import java.util.List;

@Dao
public interface CourseEmptyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(CourseEmptyDB courseEmptyDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<CourseEmptyDB> courseEmptyDBS);

    /**
     * Deletes by the entity's primary key and returns how many rows went, 0 when none matched.
     */
    @Delete
    int delete(CourseEmptyDB courseEmptyDB);

    @Query("SELECT * FROM course_empty ORDER BY courseId")
    List<CourseEmptyDB> getAll();

    /**
     * Filters on courseId alone, ignoring userId, so when rows for several users exist only the
     * first match is returned.
     */
    @Query("SELECT * FROM course_empty WHERE courseId=:courseId")
    CourseEmptyDB getByCourseId(int courseId);

    /**
     * Both ids must match; returns the number of deleted rows.
     */
    @Query("DELETE FROM course_empty WHERE userId=:userId AND courseId=:courseId")
    int deleteByUserIdAndCourseId(int userId, int courseId);

}
