/*
 * Declares the Retrofit endpoints for courses. They cover membership (join, leave, read own, list
 * members), reviews, course detail and level listings, posting to a course's views, question
 * markers and their answers, task media resources, and live lessons. Paths come from @Path ints
 * and paging from offset and limit query values. The two review-creating calls use form fields,
 * while saveQuestionMarkerResponse sends a converted body. CourseAPIImpl creates a proxy of this
 * interface for every call.
 */
package com.weldemex.kuozhi.module.study.course.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.bean.study.task.MarkerItemResponse;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.bean.study.task.QuestionMarker;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface CourseAPI {

    @DELETE("me/course_members/{courseId}")
    Observable<JsonObject> leaveCourse(@Path("courseId") int courseId);

    @GET("courses/{courseId}/reviews")
    Observable<DataPageResult<Review>> getCourseReviews(@Path("courseId") int courseId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("courses/{courseId}")
    Observable<CourseProject> getCourse(@Path("courseId") int courseId);

    @FormUrlEncoded
    @POST("courses/{courseId}/reviews")
    Observable<Review> createReview(@Path("courseId") int courseId, @Field("rating") int rating, @Field("content") String content);

    /**
     * Posts to the generic reviews endpoint, where the target is named by targetId and targetType.
     * The Java parameter courseId is just the target id, and CourseAPIImpl fixes targetType to
     * "course".
     */
    @FormUrlEncoded
    @POST("reviews")
    Observable<Review> createReview_v3(@Field("targetId") int courseId, @Field("targetType") String targetType, @Field("content") String content, @Field("rating") int rating);

    @POST("courses/{courseId}/views")
    Observable<JsonObject> doCourseView(@Path("courseId") int courseId);

    @GET("me/course_members/{courseId}")
    Observable<Member> getMyCourseMember(@Path("courseId") int courseId);

    @GET("courses/{courseId}/members")
    Observable<DataPageResult<Member>> getCourseMembers(@Path("courseId") int courseId, @Query("offset") int offset, @Query("limit") int limit);

    @POST("courses/{courseId}/members")
    Observable<Member> joinFreeOrVipCourse(@Path("courseId") int courseId);

    @GET("me/courses")
    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * byTag is sent as the sort query value. levelId and categoryId are ints, so they are always
     * present in the query.
     */
    @GET("courses")
    Observable<DataPageResult<CourseProject>> getCourseByLevelId(@Query("levelId") int levelId, @Query("offset") int offset, @Query("limit") int limit,
                                                                 @Query("categoryId") int categoryId, @Query("sort") String byTag);

    @GET("tasks/{taskId}/question_markers")
    Observable<List<QuestionMarker>> getQuestionMarker(@Path("taskId") int taskId);

    @POST("tasks/{taskId}/question_marker_results")
    Observable<ItemReport> saveQuestionMarkerResponse(@Path("taskId") int taskId, @Body MarkerItemResponse itemResponse);

    /**
     * version, preview and type are sent as query values; the two ints are always included, and a
     * null type is omitted.
     */
    @GET("courses/{courseId}/task_medias/{taskId}")
    Observable<CloudTaskResourceBean> getTaskResource(@Path("courseId") int courseId, @Path("taskId") int taskId, @Query("version") int version,
                                                      @Query("preview") int preview, @Query("type") String type);

    /**
     * Both live calls decode a bare JSON list rather than a DataPageResult page.
     */
    @GET("me/live_course_sets")
    Observable<List<Study>> getMyLiveCourseSets(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/today_lives")
    Observable<List<MyLive>> getMyTodayLives();
}
