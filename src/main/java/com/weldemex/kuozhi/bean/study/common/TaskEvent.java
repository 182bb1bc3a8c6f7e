/*
 * Response to a task learning event, carrying the event name, lastTime, a flow-sign record, the
 * multi-device learn control and a TaskResult readable only through getResult.
 */
package com.weldemex.kuozhi.bean.study.common;

import com.weldemex.kuozhi.bean.study.task.TaskResult;

import java.io.Serializable;

/**
 * 任务学习事件（开始、学习中、完成）的结果
 */
public class TaskEvent implements Serializable {
    public String event;
    public String lastTime;
    public Record record;
    public TaskLearnControl learnControl;
    private TaskResult result;

    public TaskResult getResult() {
        return result;
    }

    /**
     * 学习流水记录
     */
    public static class Record implements Serializable {
        private String flowSign;

        public String getFlowSign() {
            return flowSign;
        }
    }
}
