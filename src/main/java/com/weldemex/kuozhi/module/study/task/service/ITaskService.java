/*
 * Contract for loading course structure, course tasks, open-course projects, lessons and live
 * replays; every method returns an Observable.
 */
package com.weldemex.kuozhi.module.study.task.service;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CloudSDK;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;

import java.util.List;

import rx.Observable;

public interface ITaskService {

    /**
     * format is passed through unchanged to the API as a query parameter.
     */
    Observable<List<CourseItemBean>> getCourseItemWithLessons(int courseId, String format, String token);

    Observable<CourseTaskBean> getCourseTask(int courseId, int taskId, String token);

    /**
     * 公开课的课程，其 lesson 为要学习的任务
     */
    Observable<CourseProject> getOpenCourseTask(int courseId);

    Observable<LessonItemBean> getTask(int taskId, String token);

    /**
     * cloudSDK supplies the resNo for the replay request, so it must not be null.
     */
    Observable<LessonItemBean> getLiveReplay(int taskId, CloudSDK cloudSDK, String token);
}
