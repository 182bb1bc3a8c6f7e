/*
 * Declares the view and presenter for the course cache management screen. The presenter is given
 * the course project id, starts downloads, and requests course membership and free storage. The
 * view receives the grouped course tasks, one row's download status, a member or an error keyed by
 * task id, and a free-space text.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;
import java.util.Map;

public interface CourseCacheManagerContract {

    interface View extends IBaseView {

        /**
         * Each key is a parent item mapped to its child items.
         */
        void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseItemBean);

        void updateListViewItemStatus(int position, DownloadTaskDbModel downloadTaskDbModel);

        void setCourseMember(int courseTaskId, Member member);

        void setCourseMemberError(int courseTaskId, String message);

        void updateFreeSpaceInfo(String spaceInfo);
    }

    interface Presenter extends IBasePresenter {

        void setCourseProject(int courseProjectId);

        void download(CourseItemBean bean, int number);

        void getCourseMember(int courseId, int lessonId);

        void getFreeSpaceInfo();
    }
}
