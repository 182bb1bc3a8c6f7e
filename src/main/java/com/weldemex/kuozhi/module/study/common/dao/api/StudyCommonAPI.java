/*
 * Maps the learning-event and progress calls onto Retrofit endpoints under
 * courses/{courseId}/tasks/{taskId}, plus course progress and footprint uploads under me/. The
 * events paths use PUT and the events_v2 paths use POST with form-encoded fields. Retrofit rejects
 * a @FormUrlEncoded method that has no field or field map parameter, so each such method here
 * declares at least one.
 */
package com.weldemex.kuozhi.module.study.common.dao.api;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface StudyCommonAPI {

    @GET("me/course_learning_progress/{courseId}")
    Observable<CourseLearningProgress> getMyCourseLearningProgress(@Path("courseId") int courseId);

    @PUT("courses/{courseId}/tasks/{taskId}/events/finish")
    Observable<TaskEvent> setCourseTaskFinish(@Path("courseId") int courseId, @Path("taskId") int taskId);

    /**
     * Each map entry becomes one form field, and Retrofit throws on a null key or a null value in
     * the map.
     */
    @FormUrlEncoded
    @PUT("courses/{courseId}/tasks/{taskId}/events/doing")
    Observable<TaskEvent> setCourseTaskDoing(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                             @FieldMap Map<String, String> params);

    /**
     * Retrofit leaves a null lastSign out of the form body.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/events_v2/start")
    Observable<TaskEvent> setCourseTaskStartV2(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                               @Field("lastSign") String lastSign);

    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/events_v2/doing")
    Observable<TaskEvent> setCourseTaskDoingV2(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                               @Field("sign") String sign, @Field("duration") int duration,
                                               @Field("status") int status, @Field("reActive") int reActive);

    /**
     * Posts to the watching path and adds watchTime to the fields the doing call sends.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/events_v2/watching")
    Observable<TaskEvent> setCourseTaskMediaDoingV2(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                                    @Field("sign") String sign, @Field("duration") int duration,
                                                    @Field("watchTime") int watchTime, @Field("status") int status,
                                                    @Field("reActive") int reActive);

    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/events_v2/finish")
    Observable<TaskEvent> setCourseTaskFinishV2(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                                @Field("sign") String sign, @Field("duration") int duration);

    /**
     * lastSign goes in the query string of this GET, not in a form body.
     */
    @GET("courses/{courseId}/tasks/{taskId}/learn_control")
    Observable<TaskLearnControl> checkLearn(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                            @Query("lastSign") String lastSign);

    /**
     * The parameter named event is sent as the field event; StudyCommonDaoImpl passes its data
     * argument into it.
     */
    @FormUrlEncoded
    @POST("me/footprints")
    Observable<FootPrintRes> upStudyHistory(@Field("targetType") String targetType, @Field("targetId") int targetId,
                                            @Field("event") String event);
}
