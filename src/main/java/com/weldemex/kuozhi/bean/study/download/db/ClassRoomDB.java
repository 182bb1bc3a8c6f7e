package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "classroom")
public class ClassRoomDB {
    @PrimaryKey
    public int classroomId;
    public String title;
    public String cover;
    public int courseNum;
}
