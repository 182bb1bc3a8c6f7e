/*
 * Declares the reactive calls for course question threads: keyword suggestions, paged and searched
 * thread lists, thread detail, posts, attachments, upload setup and completion, question creation,
 * and the user's own asked and answered lists. Every method takes the caller's token as its last
 * argument and returns an rx Observable. ThreadAPIImpl implements it by turning the token into a
 * request header and forwarding the other arguments to the Retrofit interface ThreadAPI.
 */
package com.weldemex.kuozhi.module.study.thread.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;

import java.util.List;

import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import java.util.Map;
import okhttp3.ResponseBody;
import rx.Observable;

public interface IThreadAPI {
    Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token);

    Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token);

    Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int offset, int limit, String token);

    Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int offset, int limit, String token);

    Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token);

    Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token);

    Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token);

    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token);

    /**
     * The implementation merges fields and fileIds into one request body, so a fileIds entry
     * inside fields is overwritten.
     */
    Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> fields, List<Integer> fileIds, String token);

    Observable<CourseThreadPost> getPost(int courseId, int postId, String token);

    Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String title, long length, String md5, String token);

    /**
     * length and duration are strings, sent as form fields to the finish endpoint for fileId.
     */
    Observable<ResponseBody> uploadFile(int fileId, String length, String duration, String token);

    Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int videoAskTime, String token);

    /**
     * Same thread list as getQuestionThreads, narrowed by taskId and videoAskTime.
     */
    Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int videoAskTime, int offset, int limit, String token);

    Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String token);

    Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String token);
}
