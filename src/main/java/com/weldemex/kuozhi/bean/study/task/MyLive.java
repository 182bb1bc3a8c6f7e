/*
 * One live task for today's list, with slim nested course, classroom and activity types that
 * declare only a few fields each.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;

/**
 * 我的今日直播（直播任务）
 */
public class MyLive implements Serializable {
    public int            id;
    public String         title;
    public String         startTime;
    public String         endTime;
    public CourseBean     course;
    public ClassroomBean  classroom;
    public ActivityBean   activity;

    public static class CourseBean implements Serializable {
        public int    id;
        public String displayedTitle;
    }

    public static class ClassroomBean implements Serializable {
        public int    id;
        public String title;
    }

    /**
     * Separate from the task package's ActivityBean; this one holds only replayStatus.
     */
    public static class ActivityBean implements Serializable {
        public String replayStatus;
    }
}
