/*
 * Course set summary: id, title, summary, cover image and student count.
 */
package com.weldemex.kuozhi.bean.study.courseset;

import com.weldemex.kuozhi.bean.Cover;

import java.io.Serializable;

public class CourseSet implements Serializable {
    public int    id;
    public String title;
    public String summary;
    public Cover  cover;
    public int    studentNum;
}
