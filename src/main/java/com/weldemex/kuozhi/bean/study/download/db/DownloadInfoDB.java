/*
 * Room entity keyed by download URL that tags each URL with its lesson, its media and a type
 * string.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "download_info")
public class DownloadInfoDB {
    public int lessonId;
    public int mediaId;
    @PrimaryKey
    @NonNull
    public String url;
    public String type;
}
