package com.weldemex.kuozhi.module.study.thread.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;

import java.util.List;

import rx.Observable;

public interface IThreadAPI {
    Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token);

    Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token);

    Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int offset, int limit, String token);

    Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int offset, int limit, String token);

    Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token);

    Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token);
}
