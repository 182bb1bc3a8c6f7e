/*
 * Implements the thread service by forwarding every call, with the same arguments, to one
 * ThreadDaoImpl the instance creates for itself. Network methods return the DAO's Observable as
 * is, adding no scheduling or error handling, so callers get whatever the DAO produces. The four
 * search-history methods are synchronous and only read or change what the DAO stores. No other
 * state is kept.
 */
package com.weldemex.kuozhi.module.study.thread.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.module.study.thread.dao.IThreadDao;
import com.weldemex.kuozhi.module.study.thread.dao.ThreadDaoImpl;

import java.util.List;

import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import java.util.Map;
import okhttp3.ResponseBody;
import rx.Observable;

public class ThreadServiceImpl implements IThreadService {

    /**
     * Created eagerly with each service instance and never reassigned; without injection, using a
     * different DAO needs a change here.
     */
    private IThreadDao mThreadDao = new ThreadDaoImpl();

    /**
     * Returns the DAO's Observable directly; any thread switching or token header handling happens
     * in the DAO or below.
     */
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
        // keyword, offset and limit pass straight through; paging values are not checked here.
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
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        return mThreadDao.getThreadDetail(courseId, threadId, token);
    }

    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token) {
        return mThreadDao.getThreadPosts(courseId, threadId, offset, limit, token);
    }

    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> fields, List<Integer> fileIds, String token) {
        // fields and fileIds are forwarded separately; combining them into one body is left to the
        // DAO.
        return mThreadDao.post(courseId, threadId, fields, fileIds, token);
    }

    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        return mThreadDao.getPost(courseId, postId, token);
    }

    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String title, long length, String md5, String token) {
        return mThreadDao.getThreadUploadParams(courseId, title, length, md5, token);
    }

    @Override
    public Observable<ResponseBody> uploadFile(int fileId, String length, String duration, String token) {
        return mThreadDao.uploadFile(fileId, length, duration, token);
    }

    @Override
    public Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int videoAskTime, String token) {
        // All six arguments are forwarded in order; the fixed question type is not added at this
        // layer.
        return mThreadDao.postQuestionThread(courseId, content, fileIds, taskId, videoAskTime, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int videoAskTime, int offset, int limit, String token) {
        // taskId and videoAskTime narrow the list while offset and limit page it, all forwarded
        // unchanged.
        return mThreadDao.getWantQuestionThreads(courseId, taskId, videoAskTime, offset, limit, token);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String token) {
        return mThreadDao.getQAMyAskList(offset, limit, token);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String token) {
        return mThreadDao.getQAMyAnswerList(offset, limit, token);
    }

    /**
     * Synchronous, unlike the network methods: the list is returned directly from the DAO with no
     * copying here.
     */
    @Override
    public List<String> getSearchHistoryList() {
        return mThreadDao.getSearchHistoryList();
    }

    /**
     * Storing the keyword, including any duplicate handling, is done by the DAO.
     */
    @Override
    public void createSearchHistory(String keyword) {
        mThreadDao.createSearchHistory(keyword);
    }

    /**
     * Removes one keyword through the DAO, while deleteSearchHistories below clears them all.
     */
    @Override
    public void deleteSearchHistory(String keyword) {
        mThreadDao.deleteSearchHistory(keyword);
    }

    @Override
    public void deleteSearchHistories() {
        mThreadDao.deleteSearchHistories();
    }
}
