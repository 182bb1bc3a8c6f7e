/*
 * Serializable review record holding its author, target kind, course id, rating, text and
 * timestamps.
 */
package com.weldemex.kuozhi.bean.study.review;

import com.weldemex.kuozhi.bean.user.User;

import java.io.Serializable;

public class Review implements Serializable {
    public int id;
    public User user;

    public ReviewType targetType;
    public int courseId;

    public float rating;
    public String content;
    public String createdTime;
    public String updatedTime;
}
