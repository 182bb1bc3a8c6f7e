package com.weldemex.kuozhi.module.study.thread.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.module.study.thread.dao.IThreadDao;
import com.weldemex.kuozhi.module.study.thread.dao.ThreadDaoImpl;

import java.util.List;

import rx.Observable;

public class ThreadServiceImpl implements IThreadService {

    private IThreadDao mThreadDao = new ThreadDaoImpl();

    @Override
    public Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token) {
        return mThreadDao.getHotTagsByQuestion(limit, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token) {
        return mThreadDao.searchTagsByQuestion(keyword, limit, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int offset, int limit, String token) {
        return mThreadDao.getQuestionThreads(courseId, offset, limit, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int offset, int limit, String token) {
        return mThreadDao.searchQuestionThreads(courseId, keyword, offset, limit, token);
    }

    @Override
    public Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token) {
        return mThreadDao.getAttachmentByThread(courseId, fileId, threadId, token);
    }

    @Override
    public Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token) {
        return mThreadDao.getAttachmentByPost(courseId, fileId, postId, token);
    }

    @Override
    public List<String> getSearchHistoryList() {
        return mThreadDao.getSearchHistoryList();
    }

    @Override
    public void createSearchHistory(String keyword) {
        mThreadDao.createSearchHistory(keyword);
    }

    @Override
    public void deleteSearchHistory(String keyword) {
        mThreadDao.deleteSearchHistory(keyword);
    }

    @Override
    public void deleteSearchHistories() {
        mThreadDao.deleteSearchHistories();
    }
}
