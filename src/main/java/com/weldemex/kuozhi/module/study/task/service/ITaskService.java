package com.weldemex.kuozhi.module.study.task.service;

import com.weldemex.kuozhi.bean.study.task.CourseItemBean;

import java.util.List;

import rx.Observable;

public interface ITaskService {

    Observable<List<CourseItemBean>> getCourseItemWithLessons(int courseId, String format, String token);
}
