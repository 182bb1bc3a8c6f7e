/*
 * Declares Retrofit endpoints for a course task's downloadable materials and for the URL of one
 * material.
 */
package com.weldemex.kuozhi.module.study.tasks.download.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

public interface MaterialDownloadAPI {

    @GET("courses/{courseId}/tasks/{taskId}/materials")
    Observable<TaskMedia> getTaskMedia(@Path("courseId") int courseId, @Path("taskId") int taskId);

    /**
     * All three ids go in the path; the reply is a raw JsonObject, so callers pick out its fields
     * themselves.
     */
    @GET("courses/{courseId}/tasks/{taskId}/materials/{materialId}/url")
    Observable<JsonObject> getTaskMaterialUrl(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                              @Path("materialId") int materialId);
}
