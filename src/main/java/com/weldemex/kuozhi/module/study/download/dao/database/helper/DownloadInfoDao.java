/*
 * Tracks download_info rows looked up by url, optionally narrowed by type; saves replace a
 * conflicting row and delete removes one by its primary key.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.DownloadInfoDB;

@Dao
public interface DownloadInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(DownloadInfoDB downloadInfoDB);

    @Delete
    int delete(DownloadInfoDB downloadInfoDB);

    /**
     * Both url and type must match; null when nothing does.
     */
    @Query("SELECT * FROM download_info WHERE url=:url AND type=:type")
    DownloadInfoDB getByUrlAndType(String url, String type);

    /**
     * Ignores type, so when several types share a url only the first row comes back.
     */
    @Query("SELECT * FROM download_info WHERE url=:url")
    DownloadInfoDB getByUrl(String url);
}
