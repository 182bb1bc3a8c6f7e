/*
 * Classroom member response: a total count and one list of Member resources.
 */
package com.weldemex.kuozhi.bean.study.classroom;

import com.weldemex.kuozhi.bean.Member;

import java.io.Serializable;
import java.util.List;

/**
 * 班级学员
 */
public class ClassroomMemberResult implements Serializable {
    public int          total;
    public List<Member> resources;
}
