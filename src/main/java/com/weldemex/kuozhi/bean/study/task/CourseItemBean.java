/*
 * Course outline row that either wraps one task or stands for a chapter, unit or lesson, plus the
 * flattener that turns outline rows into display rows. newCourseItems copies non-lesson rows and
 * expands each lesson into one row per task, with a header row when the lesson has several tasks.
 * It also numbers lessons and tasks, and toTaskItemSequence and getLessonTitle then format those
 * numbers.
 */
package com.weldemex.kuozhi.bean.study.task;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CourseItemBean implements Serializable {
    public CourseTaskBean task;
    public List<CourseTaskBean> tasks;//课时 > 任务
    public List<CourseItemBean> unitLessonList;
    public List<CourseItemBean> children;//章 > 节
    public int seq;
    public int number;//序号，多任务课时中的任务显示为"课时序号 - seq"
    public String title;
    public String type;
    public boolean singleTask = false;//课时只含一个任务时为true
    public boolean supportCache = true;
    public int cacheNum;
    public int isExist;//1 存在 0 没有
    public boolean isSelected;
    public int cachedNum;//缓存完成数量

    private static final int TASK_MIN_SIZE = 1;
    private static final String TASK = "task";

    /**
     * A zero seq or number means there is no sub-position: number 3 with seq 0 gives "3", while
     * number 3 with seq 2 gives "3 - 2".
     */
    public String toTaskItemSequence() {
        if (seq == 0 || number == 0) {
            return number + "";
        }
        return number + " - " + seq;
    }

    public CourseTaskBean getFirstCourseTask() {
        if (tasks != null && tasks.size() > 0) {
            return tasks.get(0);
        }
        return null;
    }

    public String getTaskNumber() {
        return number + "";
    }

    /**
     * Example: a lesson with 2 tasks followed by one with 1 task gives a header numbered 1, task
     * rows numbered 1 and 2, then a single-task row numbered 2. lessonNumber counts only lesson
     * rows, and taskNumber restarts for each lesson.
     */
    public static List<CourseItemBean> newCourseItems(List<CourseItemBean> courseItemBeans) {
        int lessonNumber = 1;//课时的序号
        List<CourseItemBean> items = new LinkedList<>();

        for (CourseItemBean bean : courseItemBeans) {
            //非课时直接添加
            if (!bean.type.equals(LessonItemBean.ItemType.LESSON)) {
                items.add(bean);
            }

            if (bean.type.equals(LessonItemBean.ItemType.LESSON)) {
                int taskNumber = 1;
                if (bean.tasks.size() > TASK_MIN_SIZE) {
                    //多任务课时先添加一个课时标题项
                    CourseItemBean unitItem = new CourseItemBean();
                    unitItem.title = bean.title;
                    unitItem.type = bean.type;
                    unitItem.number = lessonNumber;
                    unitItem.seq = bean.seq;
                    items.add(unitItem);
                }

                for (CourseTaskBean task : bean.tasks) {//每个任务转为一项，并记录任务序号
                    CourseItemBean item = new CourseItemBean();
                    item.type = TASK;
                    item.task = task;
                    item.title = task.title;
                    item.seq = task.seq;
                    item.number = taskNumber;

                    // A lone task takes the lesson number and gets no header row, so the task row
                    // itself shows as the lesson.
                    if (bean.tasks.size() == TASK_MIN_SIZE) {
                        item.singleTask = true;
                        item.number = lessonNumber;
                    }

                    items.add(item);
                    taskNumber++;
                }

                lessonNumber++;
            }
        }

        return items;
    }

    public static CourseItemBean convert(CourseTaskBean task, int number, String type) {
        CourseItemBean item = new CourseItemBean();
        item.task = task;
        item.title = task.title;
        item.type = type;
        item.number = number;
        return item;
    }

    /**
     * Only rows holding a task with a download model can be picked for caching.
     */
    public boolean canSelect() {
        return supportCache && task != null && task.m3u8Model != null;
    }

    public String getLessonTitle() {
        // Optional tasks show their bare title; other rows go through the numbered lesson format
        // string with number and then title.
        return isOptional() ? title
                : String.format(StringUtils.getString(R.string.course_project_lesson), number, title);
    }

    public boolean isOptional() {
        return task != null && task.isOptional();
    }
}
