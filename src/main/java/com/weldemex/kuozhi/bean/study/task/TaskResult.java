/*
 * Single-field holder for a task's learning status string.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;

/**
 * 任务的学习结果
 */
public class TaskResult implements Serializable {
    public String status;
}
