package com.weldemex.kuozhi.module.study.task.service;

import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.module.study.task.dao.api.TaskAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class TaskServiceImpl implements ITaskService {

    @Override
    public Observable<List<CourseItemBean>> getCourseItemWithLessons(int courseId, String format, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(TaskAPI.class)
                .getCourseItemWithLessons(courseId, format)
                .compose(RxUtils.switch2Main());
    }
}
