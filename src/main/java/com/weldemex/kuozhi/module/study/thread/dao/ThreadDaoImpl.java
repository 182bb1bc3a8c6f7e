/*
 * Combines two sources behind IThreadDao. Every network method forwards its arguments unchanged to
 * a ThreadAPIImpl. Search history is kept locally in SharedPreferences as one JSON array of
 * strings. Each history method re-reads the stored list, changes it and writes the whole list
 * back, so no copy is held between calls and the newest keyword stays at the front.
 */
package com.weldemex.kuozhi.module.study.thread.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.module.study.thread.dao.api.IThreadAPI;
import com.weldemex.kuozhi.module.study.thread.dao.api.ThreadAPIImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.util.ArrayList;
import java.util.List;

import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import java.util.Map;
import okhttp3.ResponseBody;
import rx.Observable;

public class ThreadDaoImpl implements IThreadDao {

    /**
     * Name of the preferences file that holds the history; deleteSearchHistories clears this whole
     * file.
     */
    private static final String SEARCH_HISTORY      = "thread_search_history";
    /**
     * The single key under which the JSON array of keywords is stored.
     */
    private static final String SEARCH_HISTORY_KEY  = "keywords";

    /**
     * All network methods delegate here; this class adds no caching, retrying or threading of its
     * own.
     */
    private IThreadAPI mThreadAPI = new ThreadAPIImpl();

    @Override
    public Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token) {
        return mThreadAPI.getHotTagsByQuestion(limit, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token) {
        return mThreadAPI.searchTagsByQuestion(keyword, limit, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int offset, int limit, String token) {
        return mThreadAPI.getQuestionThreads(courseId, offset, limit, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int offset, int limit, String token) {
        return mThreadAPI.searchQuestionThreads(courseId, keyword, offset, limit, token);
    }

    @Override
    public Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token) {
        return mThreadAPI.getAttachmentByThread(courseId, fileId, threadId, token);
    }

    @Override
    public Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token) {
        return mThreadAPI.getAttachmentByPost(courseId, fileId, postId, token);
    }

    /**
     * 最近的搜索在前，不重复
     */
    @Override
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        return mThreadAPI.getThreadDetail(courseId, threadId, token);
    }

    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token) {
        return mThreadAPI.getThreadPosts(courseId, threadId, offset, limit, token);
    }

    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> fields, List<Integer> fileIds, String token) {
        return mThreadAPI.post(courseId, threadId, fields, fileIds, token);
    }

    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        return mThreadAPI.getPost(courseId, postId, token);
    }

    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String title, long length, String md5, String token) {
        return mThreadAPI.getThreadUploadParams(courseId, title, length, md5, token);
    }

    @Override
    public Observable<ResponseBody> uploadFile(int fileId, String length, String duration, String token) {
        return mThreadAPI.uploadFile(fileId, length, duration, token);
    }

    @Override
    public Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int videoAskTime, String token) {
        return mThreadAPI.postQuestionThread(courseId, content, fileIds, taskId, videoAskTime, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int videoAskTime, int offset, int limit, String token) {
        return mThreadAPI.getWantQuestionThreads(courseId, taskId, videoAskTime, offset, limit, token);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String token) {
        return mThreadAPI.getQAMyAskList(offset, limit, token);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String token) {
        return mThreadAPI.getQAMyAnswerList(offset, limit, token);
    }

    @Override
    public List<String> getSearchHistoryList() {
        // A missing key yields a new empty ArrayList, so callers such as createSearchHistory can
        // add to the result.
        String json = getPreferences().getString(SEARCH_HISTORY_KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // Gson needs the TypeToken to keep the List<String> element type, which erasure would
        // otherwise lose.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public void createSearchHistory(String keyword) {
        List<String> list = getSearchHistoryList();
        // Removing first keeps keywords unique. remove(Object) drops only the first equal entry,
        // which is enough because lists written through this method hold no duplicates.
        list.remove(keyword);
        // Example: with ["a","b","c"] stored, keyword "b" gives ["a","c"] after the remove and
        // then ["b","a","c"]. A new keyword "d" gives ["d","a","b","c"]. The list has no size cap.
        list.add(0, keyword);
        save(list);
    }

    @Override
    public void deleteSearchHistory(String keyword) {
        List<String> list = getSearchHistoryList();
        // Removing a keyword that is not stored leaves the list unchanged, but it is still written
        // back.
        list.remove(keyword);
        save(list);
    }

    @Override
    public void deleteSearchHistories() {
        // clear() removes every key in the thread_search_history file, not only the keywords key;
        // apply() updates memory at once and writes to disk in the background.
        getPreferences().edit().clear().apply();
    }

    private void save(List<String> list) {
        // apply() makes the new list visible to the next getString immediately, so a following
        // getSearchHistoryList sees it even before the disk write finishes.
        getPreferences().edit().putString(SEARCH_HISTORY_KEY, new Gson().toJson(list)).apply();
    }

    private SharedPreferences getPreferences() {
        // Depends on the static WeldemexApp.app being set; MODE_PRIVATE keeps the file to this
        // app.
        return WeldemexApp.app.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
    }
}
