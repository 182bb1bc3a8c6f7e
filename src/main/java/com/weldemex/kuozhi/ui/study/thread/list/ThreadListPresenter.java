/*
 * Drives the thread list screen: it fetches hot tags, tag suggestions, a page of a course's
 * question threads, and keyword search results from the thread service, and forwards each result
 * or error to the view contract. Every subscriber is registered with mSubscriptions from
 * BaseRecyclePresenter. The course id given at construction applies to both listing and searching.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.List;

public class ThreadListPresenter extends BaseRecyclePresenter implements ThreadListContract.Presenter {

    private ThreadListContract.View mView;
    private IThreadService          mThreadService = new ThreadServiceImpl();
    private int                     mCourseId;

    public ThreadListPresenter(ThreadListContract.View view, int courseId) {
        mView = view;
        mCourseId = courseId;
    }

    @Override
    public void getHotTags() {
        // Errors reach the user only as a toast carrying the server message.
        mThreadService.getHotTagsByQuestion(5, WeldemexApp.app.token).subscribe(new BaseSubscriber<List<ThreadSearchKeyword>>(mSubscriptions) {
            @Override
            public void onNext(List<ThreadSearchKeyword> data) {
                mView.showHotTags(data);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.showToast(error.message);
            }
        });
    }

    @Override
    public void searchTags(final String key) {
        mThreadService.searchTagsByQuestion(key, 4, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<List<ThreadSearchKeyword>>(mSubscriptions) {
                               @Override
                               public void onNext(List<ThreadSearchKeyword> data) {
                                   mView.showSearchingTags(data);
                               }

                               @Override
                               public void onError(ErrorResult.Error error) {
                                   mView.showToast(error.message);
                               }
                           }
                );
    }

    /**
     * Passing a null keyword tells the view that this page is a plain listing rather than search
     * results. Errors fall to BaseSubscriber's default handling because no onError override is
     * given.
     */
    @Override
    public void getQuestionList(int page, int pageSize) {
        mThreadService.getQuestionThreads(mCourseId, page, pageSize, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<CourseThread>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseThread> courseThreadDataPageResult) {
                        mView.showThreadList(courseThreadDataPageResult, null);
                    }
                });
    }

    @Override
    public void searchThreadByKeyword(String keyword, int page, int pageSize) {
        // The keyword is recorded before the request goes out, so it enters the history even when
        // the search fails.
        mThreadService.createSearchHistory(keyword);
        mThreadService.searchQuestionThreads(mCourseId, keyword, page, pageSize, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<CourseThread>>(mSubscriptions) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(true);
                    }

                    @Override
                    public void onNext(DataPageResult<CourseThread> courseThreadDataPageResult) {
                        mView.showThreadList(courseThreadDataPageResult, keyword);
                        mView.showLoading(false);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showLoadingError();
                    }
                });
    }

    @Override
    public List<String> getKeywordHistoryList(int count) {
        if (mThreadService.getSearchHistoryList().size() > count) {
            return mThreadService.getSearchHistoryList().subList(0, count);
        }
        return mThreadService.getSearchHistoryList();
    }
}
