/*
 * Names the two kinds of study target: a course or a classroom.
 */
package com.weldemex.kuozhi.bean;

public enum StudyTargetType {
    course, classroom// 班级
}
