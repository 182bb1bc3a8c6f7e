/*
 * Review response for a classroom: a total count plus a list of Review resources.
 */
package com.weldemex.kuozhi.bean.study.classroom;

import com.weldemex.kuozhi.bean.study.review.Review;

import java.io.Serializable;
import java.util.List;

/**
 * 班级评价
 */
public class ClassroomReviewDetail implements Serializable {
    public int          total;
    public List<Review> resources;
}
