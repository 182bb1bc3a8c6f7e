/*
 * Implements the task service directly on TaskAPI, with no DAO layer. Each method sets the
 * caller's token header on the shared HttpUtils, creates a fresh proxy, calls one endpoint and
 * applies RxUtils.switch2Main. The Sync endpoints of TaskAPI are not used here.
 */
package com.weldemex.kuozhi.module.study.task.service;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CloudSDK;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.dao.api.TaskAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class TaskServiceImpl implements ITaskService {

    @Override
    public Observable<List<CourseItemBean>> getCourseItemWithLessons(int courseId, String format, String token) {
        // A new proxy is created on every call; this class holds no fields and caches nothing.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(TaskAPI.class)
                .getCourseItemWithLessons(courseId, format)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseTaskBean> getCourseTask(int courseId, int taskId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(TaskAPI.class)
                .getCourseTask(courseId, taskId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseProject> getOpenCourseTask(int courseId) {
        // Passes a null token, since getOpenCourseTask takes none from the caller.
        return HttpUtils.getInstance().addTokenHeader(null).createApi(TaskAPI.class)
                .getOpenCourseTask(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<LessonItemBean> getTask(int taskId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(TaskAPI.class)
                .getTask(taskId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<LessonItemBean> getLiveReplay(int taskId, CloudSDK cloudSDK, String token) {
        // cloudSDK.resNo is read while the request is being built, so a null cloudSDK throws
        // NullPointerException from this method instead of reaching the subscriber's onError.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(TaskAPI.class)
                .getLiveReplay(taskId, cloudSDK.resNo)
                .compose(RxUtils.switch2Main());
    }
}
