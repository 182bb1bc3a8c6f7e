/*
 * Same fields as CourseSet (id, title, summary, cover, student count), kept as a separate type.
 */
package com.weldemex.kuozhi.bean.study.courseset;

import com.weldemex.kuozhi.bean.Cover;

import java.io.Serializable;

/**
 * 我的直播课程
 */
public class Study implements Serializable {
    public int    id;
    public String title;
    public String summary;
    public Cover  cover;
    public int    studentNum;
}
