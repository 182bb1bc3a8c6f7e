/*
 * Pairs a presenter that loads the cached course and classroom list with a view that receives the
 * list through getCacheListDataSuc.
 */
package com.weldemex.kuozhi.ui.study.download.v2.fragment;

import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface MineCacheContract {

    interface View extends IBaseView {

        void getCacheListDataSuc(List<CacheListBean> cacheList);
    }

    interface Presenter extends IBasePresenter {

        void getCacheListData();
    }
}
