/*
 * Tracks media_download rows, one per mediaId, holding a media item's type, download status, total
 * and downloaded counts, playlist and resNo. The field updates change chosen columns for one
 * mediaId without reading the row first, and the status queries pick rows for one or several
 * status codes.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;
import androidx.room.Update;

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;

import java.util.List;

/**
 * Routes the mediaType column through MediaTypeConverter, which stores the type's name as text and
 * a null type as an empty string.
 */
@Dao
@TypeConverters(MediaTypeConverter.class)
public interface MediaDownloadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(MediaDownloadDB courseMediaDownloadDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<MediaDownloadDB> courseMediaDownloadDBList);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(MediaDownloadDB courseMediaDownloadDB);

    /**
     * Returns rows changed; 0 means no row for this mediaId, and none is created.
     */
    @Query("UPDATE media_download SET downNum=:downNum WHERE mediaId=:mediaId")
    int updateDownNum(int downNum, int mediaId);

    @Query("UPDATE media_download SET status=:status WHERE mediaId=:mediaId")
    int updateStatus(int status, int mediaId);

    /**
     * Sets both columns in one statement, so a reader never sees one changed without the other.
     */
    @Query("UPDATE media_download SET downNum=:downNum,status=:status WHERE mediaId=:mediaId")
    int updateDownNumAndStatus(int downNum, int status, int mediaId);

    @Query("UPDATE media_download SET playList=:playList WHERE mediaId=:mediaId")
    int updateDownPlaylist(String playList, int mediaId);

    @Query("DELETE FROM media_download WHERE mediaId=:mediaId")
    int deleteByMediaId(int mediaId);

    @Query("DELETE FROM media_download")
    int deleteAll();

    @Query("SELECT * FROM media_download WHERE mediaId=:mediaId")
    MediaDownloadDB getByMediaId(int mediaId);

    @Query("SELECT * FROM media_download WHERE status=:status")
    List<MediaDownloadDB> getByStatus(int status);

    /**
     * Room expands the array into one placeholder per element when the query runs.
     */
    @Query("SELECT * FROM media_download WHERE status IN (:statusList)")
    List<MediaDownloadDB> getByStatusList(int[] statusList);

}
