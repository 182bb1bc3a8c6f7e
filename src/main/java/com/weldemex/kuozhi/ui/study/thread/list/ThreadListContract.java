/*
 * Defines how the thread list screen and its presenter talk. The presenter fetches hot tags,
 * keyword suggestions, and the paged list with or without a keyword, and returns saved search
 * history directly. The view shows each result along with a loading or error state.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface ThreadListContract {

    interface View extends IBaseView {

        void showHotTags(List<ThreadSearchKeyword> list);

        void showSearchingTags(List<ThreadSearchKeyword> list);

        void showThreadList(DataPageResult<CourseThread> result, String keyword);

        void showLoading(boolean show);

        void showLoadingError();
    }

    interface Presenter extends IBasePresenter {

        void getHotTags();

        void searchTags(String key);

        /**
         * ThreadListActivity passes an item offset here (0, 10, 20 and so on), with pageSize 10.
         */
        void getQuestionList(int page, int pageSize);

        void searchThreadByKeyword(String keyword, int page, int pageSize);

        List<String> getKeywordHistoryList(int count);
    }
}
