/*
 * One material entry in a material task, carrying file details together with local download status
 * and progress.
 */
package com.weldemex.kuozhi.bean.study.tasks.download;

import com.liulishuo.okdownload.DownloadTask;

/**
 * 资料任务中的一份资料：文件（type file）或外链（type link）
 */
public class MaterialLessonBean {
    public String title;
    public String description;
    public String type;
    public String fileType;
    public String url;
    public int    fileId;
    public String fileName;
    public long   fileSize;
    public int    materialId;
    /**
     * 0 未开始，1 下载中，2 已下载，3 等待下载，4 下载出错
     */
    public int    status;
    public long   progress;

    /**
     * transient keeps the live download task out of Java serialization and out of Gson, which
     * skips transient fields by default.
     */
    public transient DownloadTask downloadTask;
}
