/*
 * Declares a paged load of wanted questions: the presenter takes an offset and a limit, and the
 * view receives one DataPageResult page of CourseThread.
 */
package com.weldemex.kuozhi.ui.study.thread.wanted;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface WantedThreadListContract {

    interface View extends IBaseView {

        void showWantQuestionThreads(DataPageResult<CourseThread> result);
    }

    interface Presenter extends IBasePresenter {

        void onLoadWantQuestionThreads(int offset, int limit);
    }
}
