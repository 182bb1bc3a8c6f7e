/*
 * Declares the ask-a-question screen's contract: the presenter posts a question and loads similar
 * ones; the view shows them, toggles edit state, a hint dialog and the post button, and reports
 * the outcome.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.io.File;

public interface ThreadPostDetailContract {

    interface View extends IBaseView {

        void switchEditState();

        void showWantQuestionThreads(DataPageResult<CourseThread> result);

        void showDialog(String hint);

        void dismissDialog();

        void showPostSuccessMsg();

        void enablePostButton(boolean state);

        void showPostErrorMsg(String msg);
    }

    interface Presenter extends IBasePresenter {

        /**
         * imageFiles is varargs, so posting with no images passes an empty array.
         */
        void onPostThread(String content, File audioFile, int audioDuration, File videoFile, int videoDuration, File... imageFiles);

        void onLoadWantQuestionThreads();
    }
}
