/*
 * Implements material downloads on MaterialDownloadAPI, with no DAO layer. Each method sets the
 * token header, builds a new proxy, makes one request and applies RxUtils.switch2Main.
 */
package com.weldemex.kuozhi.module.study.tasks.download.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;
import com.weldemex.kuozhi.module.study.tasks.download.dao.api.MaterialDownloadAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import rx.Observable;

public class MaterialDownloadServiceImpl implements IMaterialDownloadService {

    @Override
    public Observable<TaskMedia> getTaskMedia(int courseId, int taskId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(MaterialDownloadAPI.class)
                .getTaskMedia(courseId, taskId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> getTaskMaterialUrl(int courseId, int taskId, int materialId, String token) {
        // The material URL reply is returned as the whole JsonObject; no field is extracted here.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(MaterialDownloadAPI.class)
                .getTaskMaterialUrl(courseId, taskId, materialId)
                .compose(RxUtils.switch2Main());
    }
}
