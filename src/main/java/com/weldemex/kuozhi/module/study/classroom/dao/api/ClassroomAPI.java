/*
 * Declares the Retrofit endpoints for classrooms: reading one classroom, its members and paged
 * reviews, joining and leaving, reading the caller's own membership, and listing the caller's
 * classrooms. Path segments and query values come straight from each method's int parameters.
 * ClassroomServiceImpl builds a proxy of this interface for every call, with the caller's token.
 */
package com.weldemex.kuozhi.module.study.classroom.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface ClassroomAPI {

    @GET("classrooms/{classroomId}")
    Observable<ClassroomBean> getClassroom(@Path("classroomId") int classroomId);

    /**
     * Hits the same endpoint as getClassroom but returns a Retrofit Call, so the caller runs it
     * with execute or enqueue instead of subscribing.
     */
    @GET("classrooms/{classroomId}")
    Call<ClassroomBean> getClassroomSync(@Path("classroomId") int classroomId);

    @GET("classrooms/{classroomId}/members")
    Observable<ClassroomMemberResult> getMembers(@Path("classroomId") int classroomId);

    @GET("classrooms/{classroomId}/reviews")
    Observable<ClassroomReviewDetail> getReviews(@Path("classroomId") int classroomId, @Query("offset") int offset, @Query("limit") int limit);

    @POST("classrooms/{classroomId}/members")
    Observable<JsonObject> joinClassroom(@Path("classroomId") int classroomId);

    @GET("me/classroom_members/{classroomId}")
    Observable<JsonObject> getClassroomStatus(@Path("classroomId") int classroomId);

    @DELETE("me/classroom_members/{classroomId}")
    Observable<JsonObject> leaveClassroom(@Path("classroomId") int classroomId);

    @GET("me/classrooms")
    Observable<DataPageResult<ClassroomBean>> getMyClassrooms(@Query("offset") int offset, @Query("limit") int limit);
}
