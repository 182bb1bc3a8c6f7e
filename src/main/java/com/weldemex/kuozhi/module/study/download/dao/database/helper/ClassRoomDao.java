/*
 * Stores classroom rows with replace-on-conflict and fetches one classroom by its classroomId.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;

import java.util.List;

@Dao
public interface ClassRoomDao {

    /**
     * Returns the SQLite rowId of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(ClassRoomDB classRoomDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ClassRoomDB> classRoomDBS);

    /**
     * Null when no classroom has this id.
     */
    @Query("SELECT * FROM classroom WHERE classroomId=:classroomId")
    ClassRoomDB getByClassRoomId(int classroomId);
}
