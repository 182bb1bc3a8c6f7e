/*
 * Pairs a course member's user with that member's learning access result.
 */
package com.weldemex.kuozhi.bean;

import com.weldemex.kuozhi.bean.user.User;

import java.io.Serializable;

/**
 * 课程成员，未加入时 user 为空
 */
public class Member implements Serializable {

    public User user;
    public Access access;
}
