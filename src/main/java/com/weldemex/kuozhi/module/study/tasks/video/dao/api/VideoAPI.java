/*
 * Declares Retrofit endpoints for reading and saving a task's learn record and for uploading watch
 * records.
 */
package com.weldemex.kuozhi.module.study.tasks.video.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.tasks.video.TaskRecord;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

public interface VideoAPI {

    @GET("courses/{courseId}/tasks/{taskId}/learn_record")
    Observable<TaskRecord> getTaskRecord(@Path("courseId") int courseId, @Path("taskId") int taskId);

    /**
     * Uses the same path as getTaskRecord, but as a POST whose form field lastLearnTime carries
     * the position argument.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/learn_record")
    Observable<TaskRecord> saveTaskRecord(@Path("courseId") int courseId, @Path("taskId") int taskId, @Field("lastLearnTime") int position);

    /**
     * The list of maps is serialized as the JSON body, one map per record.
     */
    @POST("me/watch_records")
    Observable<JsonObject> uploadWatchRecords(@Body List<Map<String, Long>> records);
}
