/*
 * Fetches one page of course threads for the course, task and ask time fixed at construction, and
 * hands it to the view. onLoadWantQuestionThreads passes those ids, the caller's offset and limit,
 * and the app token to the thread service. It subscribes with a BaseSubscriber built on the
 * inherited mSubscriptions.
 */
package com.weldemex.kuozhi.ui.study.thread.wanted;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class WantedThreadListPresenter extends BaseRecyclePresenter implements WantedThreadListContract.Presenter {

    IThreadService mThreadService = new ThreadServiceImpl();
    WantedThreadListContract.View mView;

    private int mCourseId;
    private int mTaskId;
    private int mAskTime;

    /**
     * The view is kept for the presenter's whole life, and every successful response is delivered
     * to it.
     */
    public WantedThreadListPresenter(WantedThreadListContract.View view, int mCourseId, int mTaskId, int mAskTime) {
        this.mView = view;
        this.mCourseId = mCourseId;
        this.mTaskId = mTaskId;
        this.mAskTime = mAskTime;
    }

    @Override
    public void onLoadWantQuestionThreads(int offset, int limit) {
        // Each call starts its own request, and overlapping refresh and load-more calls are not
        // cancelled here.
        mThreadService.getWantQuestionThreads(mCourseId, mTaskId, mAskTime, offset, limit, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<CourseThread>>(this.mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseThread> response) {
                        // Only onNext is overridden, so errors and completion are left to
                        // BaseSubscriber.
                        mView.showWantQuestionThreads(response);

                    }
                });
    }
}
