/*
 * Describes the activity inside a task: its media, length, finish rule and optional test paper
 * info.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;

/**
 * 任务的教学活动
 */
public class ActivityBean implements Serializable {
    public String replayStatus;
    public String mediaStorage;
    public long   length;
    public int    mediaId;
    public String finishType;
    public String finishDetail;
    /**
     * Reuses the test paper type nested in CourseTaskBean.
     */
    public CourseTaskBean.TestpaperInfo testpaperInfo;
    public String title;
    public String content;
    public FinishCondition finishCondition;

    /**
     * 完成条件，text 为给学员看的说明
     */
    public static class FinishCondition implements Serializable {
        public String type;
        public String text;

        public String getText() {
            return text;
        }
    }
}
