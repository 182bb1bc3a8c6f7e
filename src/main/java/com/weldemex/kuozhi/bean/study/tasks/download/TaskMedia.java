/*
 * Wraps the list of materials in a material task; getDownloadMedia returns null when the field was
 * never filled.
 */
package com.weldemex.kuozhi.bean.study.tasks.download;

import java.util.List;

/**
 * 资料任务的媒体：资料列表
 */
public class TaskMedia {
    private List<MaterialLessonBean> downloadMedia;

    public List<MaterialLessonBean> getDownloadMedia() {
        return downloadMedia;
    }
}
