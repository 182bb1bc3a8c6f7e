/*
 * Manages lesson_download rows through Room, one per user and lesson, each pointing at a media
 * record through mediaId. The plain queries read or delete these rows by user together with
 * lesson, course, classroom or media. The join queries pair each lesson row with its
 * course_media_download row on userId, lessonId and mediaId; the getM3U8 variants keep only
 * lessons whose classroomId and courseId are both 0 and return merged models carrying playlist,
 * counts and status. updateMediaId repoints a lesson at another media row without touching its
 * other columns.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.List;

@Dao
public interface LessonDownloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(LessonDownloadDB lessonDownloadDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<LessonDownloadDB> lessonDownloadDBS);

    /**
     * Removes by primary key; an entity with no stored row changes nothing.
     */
    @Delete
    void delete(LessonDownloadDB lessonDB);

    @Delete
    void delete(List<LessonDownloadDB> lessonDownloadDBS);

    /**
     * Returns rows changed; 0 means no row had this entity's primary key, and nothing is inserted
     * in that case.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(LessonDownloadDB lessonDownloadDB);

    /**
     * Null when the user has no download row for this lesson.
     */
    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND lessonId=:lessonId")
    LessonDownloadDB getByUserIdAndLessonId(int userId, int lessonId);

    @Query("SELECT * FROM lesson_download WHERE userId=:userId")
    List<LessonDownloadDB> getByUserId(int userId);

    /**
     * Like the other list queries here, returns an empty list rather than null when nothing
     * matches.
     */
    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND classroomId=:classroomId")
    List<LessonDownloadDB> getByUserIdForClassroomId(int userId, int classroomId);

    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND courseId=:courseId")
    List<LessonDownloadDB> getByUserIdAndCourseId(int userId, int courseId);

    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND mediaId=:mediaId")
    List<LessonDownloadDB> getByUserIdAndMediaId(int userId, int mediaId);

    /**
     * Inner join, so a lesson without a course_media_download row for the same user, lesson and
     * media is left out; playList comes from the media table and resNo from the lesson table.
     */
    @Query("SELECT *,course_media_download.playList,lesson_download.resNo FROM LESSON_DOWNLOAD INNER JOIN course_media_download ON lesson_download.userId = course_media_download.userId AND lesson_download.lessonId = course_media_download.lessonId WHERE lesson_download.userId=:userId AND lesson_download.classroomId=0 AND lesson_download.courseId=0 AND lesson_download.lessonId=:lessonId AND course_media_download.mediaId=lesson_download.mediaId")
    List<MediaDownloadUrlDB> getM3U8DbModelByUserIdAndLessonId(int userId, int lessonId, int mediaId);

    /**
     * Room expands lessonIds into one placeholder per element, so {4, 9} becomes IN (?,?) with 4
     * and 9 bound in that order.
     */
    @Query("SELECT *,course_media_download.playList,course_media_download.downNum,course_media_download.mediaId,course_media_download.totalNum,course_media_download.resNo,course_media_download.status FROM LESSON_DOWNLOAD INNER JOIN course_media_download ON lesson_download.userId = course_media_download.userId AND lesson_download.lessonId = course_media_download.lessonId WHERE lesson_download.userId=:userId AND lesson_download.classroomId=0 AND lesson_download.courseId=0 AND lesson_download.lessonId in (:lessonIds) AND course_media_download.mediaId=lesson_download.mediaId")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIds(int userId, int[] lessonIds);

    /**
     * Same join as the lessonIds query, also keeping only lessons whose lesson_download.status is
     * one of the given codes.
     */
    @Query("SELECT *,course_media_download.playList,course_media_download.downNum,course_media_download.mediaId,course_media_download.totalNum,course_media_download.resNo,course_media_download.status FROM LESSON_DOWNLOAD INNER JOIN course_media_download ON lesson_download.userId = course_media_download.userId AND lesson_download.lessonId = course_media_download.lessonId WHERE lesson_download.userId=:userId AND lesson_download.classroomId=0 AND lesson_download.courseId=0 AND lesson_download.lessonId in (:lessonIds) AND lesson_download.status in (:status) AND course_media_download.mediaId=lesson_download.mediaId")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId, int[] lessonIds, int[] status);

    /**
     * Single-status overload of the query above, comparing lesson_download.status for equality.
     */
    @Query("SELECT *,course_media_download.playList,course_media_download.downNum,course_media_download.mediaId,course_media_download.totalNum,course_media_download.resNo,course_media_download.status FROM LESSON_DOWNLOAD INNER JOIN course_media_download ON lesson_download.userId = course_media_download.userId AND lesson_download.lessonId = course_media_download.lessonId WHERE lesson_download.userId=:userId AND lesson_download.classroomId=0 AND lesson_download.courseId=0 AND lesson_download.lessonId in (:lessonIds) AND lesson_download.status=:status AND course_media_download.mediaId=lesson_download.mediaId")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId, int[] lessonIds, int status);

    /**
     * Covers all of the user's lessons outside any classroom or course, filtered only by the
     * status codes.
     */
    @Query("SELECT *,course_media_download.playList,course_media_download.downNum,course_media_download.mediaId,course_media_download.totalNum,course_media_download.resNo,course_media_download.status FROM LESSON_DOWNLOAD INNER JOIN course_media_download ON lesson_download.userId = course_media_download.userId AND lesson_download.lessonId = course_media_download.lessonId WHERE lesson_download.userId=:userId AND lesson_download.classroomId=0 AND lesson_download.courseId=0 AND lesson_download.status in (:status) AND course_media_download.mediaId=lesson_download.mediaId")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndStatus(int userId, int[] status);

    /**
     * Returns the number of rows changed; 0 if the user has no row for that lesson.
     */
    @Query("UPDATE lesson_download SET mediaId=:mediaId WHERE userId=:userId AND lessonId=:lessonId")
    int updateMediaId(int mediaId, int userId, int lessonId);

    /**
     * Returns how many rows were deleted, 0 when the pair is absent.
     */
    @Query("DELETE FROM lesson_download WHERE userId=:userId AND lessonId=:lessonId")
    int deleteByUserIdAndLessonId(int userId, int lessonId);

    /**
     * Removes every lesson row of one course for this user and returns the count.
     */
    @Query("DELETE FROM lesson_download WHERE userId=:userId AND courseId=:courseId")
    int deleteByUserIdAndCourseId(int userId, int courseId);

    /**
     * Clears every lesson row belonging to one user.
     */
    @Query("DELETE FROM lesson_download WHERE userId=:userId")
    int deleteByUserId(int userId);

    /**
     * Empties the table for all users at once.
     */
    @Query("DELETE FROM lesson_download")
    int deleteAll();

    /**
     * Not limited to one user, so rows of several users that share a media record all come back.
     */
    @Query("SELECT * FROM lesson_download WHERE mediaId=:mediaId")
    List<LessonDownloadDB> getByMediaId(int mediaId);

    /**
     * Implicit join matched only on mediaId, with no classroom or course filter; null when nothing
     * matches, otherwise the first joined pair.
     */
    @Query("SELECT * FROM lesson_download,course_media_download WHERE lesson_download.userId=:userId AND lesson_download.lessonId=:lessonId AND lesson_download.mediaId=course_media_download.mediaId")
    DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId(int userId, int lessonId);

    /**
     * Compares lesson_download.lessonId with the single value given, across all users.
     */
    @Query("SELECT * FROM lesson_download,course_media_download WHERE lesson_download.lessonId in (:lessonIds) AND lesson_download.mediaId=course_media_download.mediaId")
    List<DownloadTaskDbModel> getDownloadTaskModelByLessonDownload(int lessonIds);

    /**
     * Runs the same selection as getDownloadTaskModelByUserIdAndLessonId.
     */
    @Query("SELECT * FROM lesson_download,course_media_download WHERE lesson_download.userId=:userId AND lesson_download.lessonId=:lessonId AND lesson_download.mediaId=course_media_download.mediaId")
    DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId2(int userId, int lessonId);
}
