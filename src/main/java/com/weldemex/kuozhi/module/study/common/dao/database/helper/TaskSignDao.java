/*
 * Declares Room access to the task_sign table: save one row, read every row, or fetch the row
 * whose userId matches.
 */
package com.weldemex.kuozhi.module.study.common.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.common.db.TaskSignDB;

import java.util.List;

@Dao
public interface TaskSignDao {
    /**
     * With REPLACE, a save that clashes with an existing key overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(TaskSignDB taskSignDB);

    @Query("SELECT * FROM task_sign")
    List<TaskSignDB> getAll();

    @Query("SELECT * FROM task_sign WHERE userId = :id")
    TaskSignDB getById(int id);
}
