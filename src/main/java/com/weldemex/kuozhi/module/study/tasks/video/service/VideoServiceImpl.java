/*
 * Implements the video service on VideoAPI, with no DAO layer. Each method sets the token header,
 * creates a proxy, makes one request and applies RxUtils.switch2Main.
 */
package com.weldemex.kuozhi.module.study.tasks.video.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.tasks.video.TaskRecord;
import com.weldemex.kuozhi.module.study.tasks.video.dao.api.VideoAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class VideoServiceImpl implements IVideoService {

    @Override
    public Observable<TaskRecord> getTaskRecord(String token, int courseId, int taskId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(VideoAPI.class)
                .getTaskRecord(courseId, taskId)
                .compose(RxUtils.<TaskRecord>switch2Main());
    }

    @Override
    public Observable<TaskRecord> saveTaskRecord(String token, int courseId, int taskId, int position) {
        // The token comes first in this signature but only sets the header; courseId, taskId and
        // position go to the API in that order.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(VideoAPI.class)
                .saveTaskRecord(courseId, taskId, position)
                .compose(RxUtils.<TaskRecord>switch2Main());
    }

    @Override
    public Observable<JsonObject> uploadWatchRecords(String token, List<Map<String, Long>> records) {
        // records is handed to Retrofit as given; an empty list is still sent as a request.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(VideoAPI.class)
                .uploadWatchRecords(records)
                .compose(RxUtils.<JsonObject>switch2Main());
    }
}
