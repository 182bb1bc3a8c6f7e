/*
 * Course being studied, with learnedNum and publishedTaskNum counts, a student count and its
 * CourseSet.
 */
package com.weldemex.kuozhi.bean.study.course;

import com.weldemex.kuozhi.bean.study.courseset.CourseSet;

import java.io.Serializable;

/**
 * 我在学的课程（带学习进度）
 */
public class StudyCourse implements Serializable {
    public int       id;
    public String    title;
    public CourseSet courseSet;
    public int       learnedNum;
    public int       publishedTaskNum;
    public int       studentNum;
}
