/*
 * Declares the view and presenter for the my-questions list: two loads taking a start offset and a
 * page size, and two view callbacks that each receive a list of MyQAListBean.
 */
package com.weldemex.kuozhi.ui.study.thread.mine;

import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface MyThreadContract {

    interface View extends IBaseView {

        void onShowMyThreads(List<MyQAListBean> data);

        void onShowThreadsByMyPost(List<MyQAListBean> data);
    }

    interface Presenter extends IBasePresenter {

        void loadMyThreads(int start, int limit);

        void loadThreadsByMyPost(int start, int limit);
    }
}
