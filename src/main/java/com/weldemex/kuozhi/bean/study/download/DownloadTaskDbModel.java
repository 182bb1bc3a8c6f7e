/*
 * Flat result of joining a lesson's download row with its media's download row, combining the
 * user, course, lesson and media keys with progress and playlist.
 */
package com.weldemex.kuozhi.bean.study.download;

import com.weldemex.kuozhi.bean.study.download.db.MediaType;

import java.io.Serializable;

/**
 * 课时下载记录（lesson_download）与其资源下载记录（media_download）的联合查询结果
 */
public class DownloadTaskDbModel implements Serializable {
    public int userId;
    public int courseId;
    public int lessonId;
    public int mediaId;
    public String resNo;
    public long createTime;
    public MediaType mediaType;
    /**
     * 0 下载中，1 已完成
     */
    public int status;
    /**
     * These counters mirror totalNum and downNum in MediaDownloadDB.
     */
    public int totalNum;
    public int downNum;
    public String playList;
}
