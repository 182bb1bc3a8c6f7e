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
}
