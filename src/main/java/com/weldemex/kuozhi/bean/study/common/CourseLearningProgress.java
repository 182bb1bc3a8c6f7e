package com.weldemex.kuozhi.bean.study.common;

import java.io.Serializable;

/**
 * 课程学习进度
 */
public class CourseLearningProgress implements Serializable {
}
