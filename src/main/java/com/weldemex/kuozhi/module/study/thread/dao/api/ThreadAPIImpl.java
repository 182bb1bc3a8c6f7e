package com.weldemex.kuozhi.module.study.thread.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class ThreadAPIImpl implements IThreadAPI {

    @Override
    public Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token) {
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
}
