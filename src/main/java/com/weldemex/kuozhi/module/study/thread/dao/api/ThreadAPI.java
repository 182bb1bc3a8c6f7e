/*
 * Describes the thread endpoints for Retrofit, which turns each annotated method into an HTTP
 * request and converts the response into the declared type. Paths here are relative, so they
 * resolve against the base URL of the Retrofit instance that creates the proxy. The interface
 * carries no token; ThreadAPIImpl adds it as a header before creating the proxy.
 */
package com.weldemex.kuozhi.module.study.thread.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface ThreadAPI {

    /**
     * type=question is fixed in the path and Retrofit appends the query parameters after it, e.g.
     * limit 10 gives thread_search_keywords?type=question&limit=10; searchTagsByQuestion adds
     * keyword the same way.
     */
    @GET("thread_search_keywords?type=question")
    Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(@Query("limit") int limit);

    @GET("thread_search_keywords?type=question")
    Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(@Query("keyword") String keyword, @Query("limit") int limit);

    @GET("courses/{courseId}/threads?type=question")
    Observable<DataPageResult<CourseThread>> getQuestionThreads(@Path("courseId") int courseId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("courses/{courseId}/threads?type=question")
    Observable<DataPageResult<CourseThread>> searchQuestionThreads(@Path("courseId") int courseId, @Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Path values are matched by name, not position: fileId is the second argument but fills the
     * last segment.
     */
    @GET("courses/{courseId}/threads/{threadId}/attachments/{fileId}")
    Observable<String> getAttachmentByThread(@Path("courseId") int courseId, @Path("fileId") int fileId, @Path("threadId") int threadId);

    @GET("courses/{courseId}/thread_posts/{postId}/attachments/{fileId}")
    Observable<String> getAttachmentByPost(@Path("courseId") int courseId, @Path("fileId") int fileId, @Path("postId") int postId);

    @GET("courses/{courseId}/threads/{threadId}")
    Observable<CourseThread> getThreadDetail(@Path("courseId") int courseId, @Path("threadId") int threadId);

    @GET("courses/{courseId}/threads/{threadId}/posts")
    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(@Path("courseId") int courseId, @Path("threadId") int threadId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The map is serialized by the Retrofit converter as the whole request body; ThreadAPIImpl
     * puts the form fields and a fileIds list in it.
     */
    @POST("courses/{courseId}/threads/{threadId}/posts")
    Observable<CourseThreadPost> post(@Path("courseId") int courseId, @Path("threadId") int threadId, @Body Map<String, Object> body);

    @GET("courses/{courseId}/thread_posts/{postId}")
    Observable<CourseThreadPost> getPost(@Path("courseId") int courseId, @Path("postId") int postId);

    /**
     * Form-encoded: title, length and md5 go in the body as form fields, with the long length
     * written as its decimal text.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/thread_upload_params")
    Observable<ThreadUploadParams> getThreadUploadParams(@Path("courseId") int courseId, @Field("title") String title, @Field("length") long length, @Field("md5") String md5);

    @FormUrlEncoded
    @POST("upload_files/{fileId}/finish")
    Observable<ResponseBody> uploadFile(@Path("fileId") int fileId, @Field("length") String length, @Field("duration") String duration);

    /**
     * Returns the raw ResponseBody, so parsing is left to the subscriber, which by OkHttp's rules
     * should close it.
     */
    @POST("courses/{courseId}/threads")
    Observable<ResponseBody> postQuestionThread(@Path("courseId") int courseId, @Body Map<String, Object> body);

    /**
     * Same list endpoint as getQuestionThreads, with taskId and videoAskTime added as query
     * parameters.
     */
    @GET("courses/{courseId}/threads?type=question")
    Observable<DataPageResult<CourseThread>> getWantQuestionThreads(@Path("courseId") int courseId, @Query("taskId") int taskId, @Query("videoAskTime") int videoAskTime, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Not scoped to a course and typed as a plain list rather than a DataPageResult;
     * getQAMyAnswerList below has the same shape.
     */
    @GET("me/question_threads")
    Observable<List<MyQAListBean>> getQAMyAskList(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/answered_question_threads")
    Observable<List<MyQAListBean>> getQAMyAnswerList(@Query("offset") int offset, @Query("limit") int limit);
}
