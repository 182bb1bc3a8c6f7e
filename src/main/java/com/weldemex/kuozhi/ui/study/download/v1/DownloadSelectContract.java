/*
 * Defines both sides of the lesson download selection screen. The presenter loads a course's
 * chapter tree and starts lesson downloads. The view shows and hides a loading dialog, receives
 * the flattened item list and updates one lesson's download status.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface DownloadSelectContract {

    interface View extends IBaseView {

        void showDialog();

        void dismissDialog();

        /**
         * Receives chapters, units and downloadable video lessons in display order, as the
         * presenter builds them.
         */
        void setListViewEvents(List<LessonItemBean> lessonItemList);

        void updateListViewItemStatus(int lessonId, M3U8DbModel m3U8DbModel);
    }

    interface Presenter extends IBasePresenter {

        void onLoadCourseTask(int courseId);

        void download(LessonItemBean lessonItem, int videoDefinition);
    }
}
