/*
 * Room access to the media_download_url table, which tracks download status per URL and groups
 * URLs by mediaId. Saves replace conflicting rows, status changes are matched by url, and reads
 * filter by url, media or status, or join lesson and course-media download rows for one user's
 * lesson.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.List;

@Dao
public interface MediaDownloadUrlDao {
    /**
     * On a key conflict the old row is replaced, and the returned long is the new rowId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(MediaDownloadUrlDB mediaDownloadUrlDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<MediaDownloadUrlDB> mediaDownloadUrlDBList);

    /**
     * Returns how many rows changed, so 0 means no row has that url.
     */
    @Query("UPDATE media_download_url SET status=:status WHERE url=:url")
    int updateStatus(int status, String url);

    /**
     * Room returns null when no row matches.
     */
    @Query("SELECT * FROM media_download_url WHERE url=:url")
    MediaDownloadUrlDB getByUrl(String url);

    @Query("SELECT * FROM media_download_url WHERE mediaId=:mediaId")
    List<MediaDownloadUrlDB> getByMediaId(int mediaId);

    @Query("SELECT * FROM media_download_url WHERE mediaId=:mediaId AND status=:status")
    List<MediaDownloadUrlDB> getByMediaIdAndStatus(int mediaId, int status);

    /**
     * Yields one row per URL of the lesson's media for that user, counting only lesson rows whose
     * classroomId and courseId are both 0.
     */
    @Query("SELECT *,course_media_download.playList,lesson_download.resNo FROM LESSON_DOWNLOAD INNER JOIN course_media_download ON lesson_download.userId = course_media_download.userId AND lesson_download.lessonId = course_media_download.lessonId INNER JOIN media_download_url ON lesson_download.mediaId = media_download_url.mediaId WHERE lesson_download.userId=:userId AND lesson_download.lessonId=:lessonId AND lesson_download.classroomId=0 AND lesson_download.courseId=0 AND course_media_download.mediaId=lesson_download.mediaId")
    List<MediaDownloadUrlDB> getM3U8DbModelByUserIdAndLessonId(int userId, int lessonId);
}
