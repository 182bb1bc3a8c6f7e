/*
 * Holds the last playback position as a string, so readers must parse it to a number.
 */
package com.weldemex.kuozhi.bean.study.tasks.video;

import java.io.Serializable;

/**
 * 任务的学习记录，lastLearnTime 为上次播放到的秒数
 */
public class TaskRecord implements Serializable {
    public String lastLearnTime;
}
