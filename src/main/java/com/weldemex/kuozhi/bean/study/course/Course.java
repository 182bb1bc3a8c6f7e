/*
 * Title and picture strings for a locally cached course.
 */
package com.weldemex.kuozhi.bean.study.course;

import java.io.Serializable;

/**
 * 本地缓存的课程（旧的存储方式）
 */
public class Course implements Serializable {
    public String title;
    public String courseSetTitle;
    public String largePicture;
}
