/*
 * Marks a task as the current click in a catalog and returns its position.
 */
package com.weldemex.kuozhi.ui.study.task.catalog;

import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

/**
 * 目录中标记当前点击的任务，返回其位置
 */
public interface CourseTaskAllocation {
    int setCurrentClickItem(CourseTaskBean task);
}
