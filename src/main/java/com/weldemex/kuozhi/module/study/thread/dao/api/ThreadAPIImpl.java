/*
 * Implements IThreadAPI by building, for each call, a ThreadAPI proxy from HttpUtils.getInstance()
 * after adding the caller's token as a header, then invoking the matching endpoint and composing
 * the result with RxUtils.switch2Main. Every method follows that chain in the same order; only
 * post and postQuestionThread do more, building a request body map first. The class has no fields,
 * so it keeps nothing between calls.
 */
package com.weldemex.kuozhi.module.study.thread.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import java.util.Map;
import okhttp3.ResponseBody;
import java.util.ArrayList;
import java.util.HashMap;
import rx.Observable;

public class ThreadAPIImpl implements IThreadAPI {

    /**
     * The explicit type argument on switch2Main names the transformer's generic type to match the
     * endpoint's result type; the same pattern repeats in every method below.
     */
    @Override
    public Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token) {
        // addTokenHeader runs before createApi, the order every method in this class uses, so the
        // proxy is created after the header is set.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getHotTagsByQuestion(limit)
                .compose(RxUtils.<List<ThreadSearchKeyword>>switch2Main());
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .searchTagsByQuestion(keyword, limit)
                .compose(RxUtils.<List<ThreadSearchKeyword>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQuestionThreads(courseId, offset, limit)
                .compose(RxUtils.<DataPageResult<CourseThread>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .searchQuestionThreads(courseId, keyword, offset, limit)
                .compose(RxUtils.<DataPageResult<CourseThread>>switch2Main());
    }

    /**
     * Arguments are forwarded in the order courseId, fileId, threadId; ThreadAPI places them into
     * the URL by name.
     */
    @Override
    public Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getAttachmentByThread(courseId, fileId, threadId)
                .compose(RxUtils.<String>switch2Main());
    }

    @Override
    public Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getAttachmentByPost(courseId, fileId, postId)
                .compose(RxUtils.<String>switch2Main());
    }

    @Override
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadDetail(courseId, threadId)
                .compose(RxUtils.<CourseThread>switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadPosts(courseId, threadId, offset, limit)
                .compose(RxUtils.<DataPageResult<CourseThreadPost>>switch2Main());
    }

    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> fields, List<Integer> fileIds, String token) {
        // Copies the caller's string fields into a new Object-valued map so a list can sit beside
        // them; the caller's map is left as it was, and a null fields map makes the HashMap
        // constructor throw.
        Map<String, Object> body = new HashMap<>(fields);
        // Added after the copy, so it overwrites any fileIds key from fields; a null list is
        // stored as a null value since HashMap allows it.
        body.put("fileIds", fileIds);
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .post(courseId, threadId, body)
                .compose(RxUtils.<CourseThreadPost>switch2Main());
    }

    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getPost(courseId, postId)
                .compose(RxUtils.<CourseThreadPost>switch2Main());
    }

    /**
     * length and md5 are forwarded unchanged as form fields together with title.
     */
    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String title, long length, String md5, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadUploadParams(courseId, title, length, md5)
                .compose(RxUtils.<ThreadUploadParams>switch2Main());
    }

    /**
     * length and duration are passed as strings; this class does no formatting of its own.
     */
    @Override
    public Observable<ResponseBody> uploadFile(int fileId, String length, String duration, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .uploadFile(fileId, length, duration)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    @Override
    public Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int videoAskTime, String token) {
        // Builds the body from scratch with type fixed to question; e.g. courseId 5, content hi,
        // fileIds [3], taskId 7, videoAskTime 90 posts {type=question, content=hi, fileIds=[3],
        // taskId=7, videoAskTime=90} to courses/5/threads. HashMap order is unspecified, so keys
        // may appear in another order.
        Map<String, Object> body = new HashMap<>();
        body.put("type", "question");
        body.put("content", content);
        body.put("fileIds", fileIds);
        // taskId and videoAskTime are autoboxed to Integer, so both keys are always present,
        // holding 0 when the caller passes 0.
        body.put("taskId", taskId);
        body.put("videoAskTime", videoAskTime);
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .postQuestionThread(courseId, body)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int videoAskTime, int offset, int limit, String token) {
        // Same chain as getQuestionThreads, with taskId and videoAskTime passed through as query
        // parameters.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getWantQuestionThreads(courseId, taskId, videoAskTime, offset, limit)
                .compose(RxUtils.<DataPageResult<CourseThread>>switch2Main());
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String token) {
        // offset and limit page through the user's own questions; the result is a plain list with
        // no page wrapper.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQAMyAskList(offset, limit)
                .compose(RxUtils.<List<MyQAListBean>>switch2Main());
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQAMyAnswerList(offset, limit)
                .compose(RxUtils.<List<MyQAListBean>>switch2Main());
    }
}
