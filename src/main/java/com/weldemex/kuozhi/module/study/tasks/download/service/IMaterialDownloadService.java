/*
 * Contract for listing a task's materials and fetching one material's URL, each call taking the
 * user's token.
 */
package com.weldemex.kuozhi.module.study.tasks.download.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;

import rx.Observable;

public interface IMaterialDownloadService {

    Observable<TaskMedia> getTaskMedia(int courseId, int taskId, String token);

    Observable<JsonObject> getTaskMaterialUrl(int courseId, int taskId, int materialId, String token);
}
