/*
 * Declares Retrofit endpoints for course contents, tasks and lessons. Most methods return RxJava
 * Observables. The two Sync variants return Call objects that the caller must execute itself,
 * either blocking or enqueued.
 */
package com.weldemex.kuozhi.module.study.task.dao.api;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface TaskAPI {

    @GET("courses/{courseId}/item_with_lessons")
    Observable<List<CourseItemBean>> getCourseItemWithLessons(@Path("courseId") int courseId,
                                                              @Query("format") String format);

    /**
     * Uses the same path as getCourseItemWithLessons but adds onlyPublished and returns the raw
     * ResponseBody, leaving parsing to the caller.
     */
    @GET("courses/{courseId}/item_with_lessons")
    Call<ResponseBody> getCourseItemWithLessonsSync(@Path("courseId") int courseId,
                                                    @Query("onlyPublished") int onlyPublished,
                                                    @Query("format") String format);

    /**
     * getTaskSync and getTask hit the same lessons/{id} path; only the return wrapper differs.
     */
    @GET("lessons/{lessonId}")
    Call<LessonItemBean> getTaskSync(@Path("lessonId") int lessonId);

    @GET("courses/{courseId}/tasks/{taskId}")
    Observable<CourseTaskBean> getCourseTask(@Path("courseId") int courseId, @Path("taskId") int taskId);

    @GET("open_courses/{courseId}")
    Observable<CourseProject> getOpenCourseTask(@Path("courseId") int courseId);

    @GET("lessons/{taskId}")
    Observable<LessonItemBean> getTask(@Path("taskId") int taskId);

    /**
     * resNo is sent as a query parameter on the lesson's live_replay path.
     */
    @GET("lessons/{taskId}/live_replay")
    Observable<LessonItemBean> getLiveReplay(@Path("taskId") int taskId, @Query("resNo") String resNo);
}
