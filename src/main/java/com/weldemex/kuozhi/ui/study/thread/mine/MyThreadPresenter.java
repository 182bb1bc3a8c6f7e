/*
 * Fetches the user's asked or answered question lists from the thread service, using the app's
 * stored token, and hands each result to the matching view callback. Each request's subscriber is
 * registered with the inherited mSubscriptions.
 */
package com.weldemex.kuozhi.ui.study.thread.mine;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.List;

class MyThreadPresenter extends BaseRecyclePresenter implements MyThreadContract.Presenter {
    private IThreadService mThreadService = new ThreadServiceImpl();
    private MyThreadContract.View mView;

    MyThreadPresenter(MyThreadContract.View view) {
        mView = view;
    }

    @Override
    public void loadMyThreads(int start, int limit) {
        // start and limit pass straight through to the service; the fragment uses mOffset or 0 for
        // start and always 1000 for limit.
        mThreadService.getQAMyAskList(start, limit, WeldemexApp.app.token).subscribe(new BaseSubscriber<List<MyQAListBean>>(mSubscriptions) {
            @Override
            public void onNext(List<MyQAListBean> myQAListBeans) {
                mView.onShowMyThreads(myQAListBeans);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                // Errors go only to BaseSubscriber's own handling. The view gets no callback, so
                // the adapter keeps whatever list it showed before.
                super.onError(error);
            }
        });
    }

    @Override
    public void loadThreadsByMyPost(int start, int limit) {
        // Same flow as loadMyThreads, but it fetches the answered list and delivers it through
        // onShowThreadsByMyPost.
        mThreadService.getQAMyAnswerList(start, limit, WeldemexApp.app.token).subscribe(new BaseSubscriber<List<MyQAListBean>>(mSubscriptions) {
            @Override
            public void onNext(List<MyQAListBean> myQAListBeans) {
                mView.onShowThreadsByMyPost(myQAListBeans);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
            }
        });
    }
}
