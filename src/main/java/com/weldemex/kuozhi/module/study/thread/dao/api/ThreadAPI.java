package com.weldemex.kuozhi.module.study.thread.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface ThreadAPI {

    @GET("thread_search_keywords?type=question")
    Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(@Query("limit") int limit);

    @GET("thread_search_keywords?type=question")
    Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(@Query("keyword") String keyword, @Query("limit") int limit);

    @GET("courses/{courseId}/threads?type=question")
    Observable<DataPageResult<CourseThread>> getQuestionThreads(@Path("courseId") int courseId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("courses/{courseId}/threads?type=question")
    Observable<DataPageResult<CourseThread>> searchQuestionThreads(@Path("courseId") int courseId, @Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    @GET("courses/{courseId}/threads/{threadId}/attachments/{fileId}")
    Observable<String> getAttachmentByThread(@Path("courseId") int courseId, @Path("fileId") int fileId, @Path("threadId") int threadId);

    @GET("courses/{courseId}/thread_posts/{postId}/attachments/{fileId}")
    Observable<String> getAttachmentByPost(@Path("courseId") int courseId, @Path("fileId") int fileId, @Path("postId") int postId);
}
