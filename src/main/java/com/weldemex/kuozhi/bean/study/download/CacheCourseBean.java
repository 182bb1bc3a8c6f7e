/*
 * Cached course entry: id, its CourseDB row and an ArrayList of cached lessons, extending
 * CacheListBean.
 */
package com.weldemex.kuozhi.bean.study.download;

import com.weldemex.kuozhi.bean.study.download.db.CourseDB;

import java.util.ArrayList;

public class CacheCourseBean extends CacheListBean {
    public int                        courseId;
    public CourseDB                   courseDB;
    public ArrayList<CacheLessonBean> cacheLessonList;
}
