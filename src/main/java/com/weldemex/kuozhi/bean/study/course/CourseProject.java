/*
 * Course plan with its parent CourseSet and one CourseTaskBean lesson; enableFinish and
 * tryLookable are held as ints and isAudioOn as a string.
 */
package com.weldemex.kuozhi.bean.study.course;

import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

import java.io.Serializable;

/**
 * 课程（教学计划）
 */
public class CourseProject implements Serializable {
    public int            id;
    public String         title;
    public CourseSet      courseSet;
    public int            enableFinish;
    public int            tryLookable;
    public String         isAudioOn;
    public String         learnMode;
    public CourseTaskBean lesson;
}
