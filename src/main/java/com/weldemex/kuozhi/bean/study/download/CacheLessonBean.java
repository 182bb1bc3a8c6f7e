/*
 * One cached lesson: course and lesson ids, creation time, cache size, its download task model and
 * the list of media download URL rows.
 */
package com.weldemex.kuozhi.bean.study.download;

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.List;

public class CacheLessonBean {
    public int                      courseId;
    public int                      lessonId;
    public long                     createTime;
    public long                     cacheSize;
    public DownloadTaskDbModel      downloadTaskDbModel;
    public List<MediaDownloadUrlDB> mediaDownloadUrlDBList;
}
