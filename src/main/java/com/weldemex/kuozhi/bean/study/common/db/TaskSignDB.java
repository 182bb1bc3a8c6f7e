/*
 * Room entity for the task_sign table holding one sign string per user, since userId is the
 * primary key.
 */
package com.weldemex.kuozhi.bean.study.common.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "task_sign")
public class TaskSignDB {
    @PrimaryKey
    public int userId;
    public String sign;

    public TaskSignDB(int userId, String sign) {
        this.userId = userId;
        this.sign = sign;
    }
}
