/*
 * Loads the cache list from CacheHelper inside an Observable and hands the result to the view.
 */
package com.weldemex.kuozhi.ui.study.download.v2.fragment;

import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.kuozhi.util.RxUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MineCachePresenter extends BaseRecyclePresenter implements MineCacheContract.Presenter {

    private MineCacheContract.View mView;

    public MineCachePresenter(MineCacheContract.View view) {
        mView = view;
    }

    @Override
    public void getCacheListData() {
        // The list is read when the Observable is subscribed and passes through
        // RxUtils.switch2Main() before reaching the subscriber. The subscription is kept in
        // mSubscriptions with the presenter's others.
        mSubscriptions.add(Observable.<List<CacheListBean>>create(subscriber -> {
            subscriber.onNext(new CacheHelper().getCacheListData());
            subscriber.onCompleted();
        }).compose(RxUtils.switch2Main())
                .subscribe(new Subscriber<List<CacheListBean>>() {
                    @Override
                    public void onCompleted() {
                        // onNext delivers the list first, and onCompleted then hides the loading
                        // dialog.
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from getCacheListData ends up here: the dialog is hidden, a
                        // failure toast is shown, and the view receives no list.
                        mView.dismissLoadingDialog();
                        mView.showToast("加载数据失败");
                    }

                    @Override
                    public void onNext(List<CacheListBean> cacheList) {
                        mView.getCacheListDataSuc(cacheList);
                    }
                }));
    }
}
