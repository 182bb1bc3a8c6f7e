/*
 * Serializable holder exposing an MpQrCode, a list of recommended goods and a list of classroom
 * courses. No setter or constructor assigns these fields, so they hold whatever deserialization
 * fills in and are null otherwise.
 */
package com.weldemex.kuozhi.bean.study.goods;

import com.weldemex.kuozhi.bean.study.course.CourseProject;

import java.io.Serializable;
import java.util.List;

public class GoodsComponent implements Serializable {
    private MpQrCode mpQrCode;
    private List<Goods> recommendGoods;
    private List<CourseProject> classroomCourses;

    public MpQrCode getMpQrCode() {
        return mpQrCode;
    }

    public List<Goods> getRecommendGoods() {
        return recommendGoods;
    }

    public List<CourseProject> getClassroomCourses() {
        return classroomCourses;
    }
}
