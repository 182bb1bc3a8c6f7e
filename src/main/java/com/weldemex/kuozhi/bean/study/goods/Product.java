/*
 * Generic product wrapper whose target payload is typed as T, with targetType saying what the
 * payload really is. getCourseSet and getClassroom turn the untyped target into a concrete bean by
 * writing it to JSON and parsing it back with GsonUtils. That round trip works whatever class
 * target currently holds, as long as its JSON fits the requested bean. getStudentNum dispatches on
 * targetType to the matching converter and reads its studentNum.
 */
package com.weldemex.kuozhi.bean.study.goods;

import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;

import java.io.Serializable;

import utils.GsonUtils;

public class Product<T> implements Serializable {

    private String id;
    private String title;
    private GoodsType targetType;
    private T target;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GoodsType getTargetType() {
        return targetType;
    }

    public void setTargetType(GoodsType targetType) {
        this.targetType = targetType;
    }

    public T getTarget() {
        return target;
    }

    public CourseSet getCourseSet() {
        if (GoodsType.COURSE != targetType) {
            return null;
        }
        // Each call repeats the JSON round trip; nothing is cached, so call once and keep the
        // result when it is needed repeatedly.
        String s = GsonUtils.parseString(target);
        return GsonUtils.parseJson(s, CourseSet.class);
    }

    public ClassroomBean getClassroom() {
        if (GoodsType.CLASSROOM != targetType) {
            return null;
        }
        String s = GsonUtils.parseString(target);
        return GsonUtils.parseJson(s, ClassroomBean.class);
    }

    public int getStudentNum() {
        // Any targetType other than COURSE or CLASSROOM, including null, falls through to 0.
        if (GoodsType.COURSE == targetType) {
            return getCourseSet().studentNum;
        } else if (GoodsType.CLASSROOM == targetType) {
            return getClassroom().studentNum;
        }
        return 0;
    }
}
