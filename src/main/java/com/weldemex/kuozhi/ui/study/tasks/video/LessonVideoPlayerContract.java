/*
 * Pairs a video lesson screen with its presenter. The presenter fetches a task's in-lesson
 * question markers, submits an answer to one of them, and fetches the cloud playback resource. The
 * view receives each result through the matching callback. Every View callback has an empty
 * default, so an implementer overrides only the ones it needs.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.MarkerItemResponse;
import com.weldemex.kuozhi.bean.study.task.QuestionMarker;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface LessonVideoPlayerContract {

    interface View extends IBaseView {

        default void showQuestionMarkerReport(ItemReport itemReport) {
        }

        default void setQuestionMarkers(CourseTaskBean courseTaskBean, List<QuestionMarker> questionMarkers) {
        }

        default void loadPlayer(String resNo, String token) {
        }
    }

    interface Presenter extends IBasePresenter {

        /**
         * 取任务的随堂问
         */
        void initPlayQuestion(CourseTaskBean courseTask);

        /**
         * Sends one answer for the given task; the resulting report comes back through
         * showQuestionMarkerReport.
         */
        void confirmQuestionAnswer(CourseTaskBean courseTask, MarkerItemResponse itemResponse);

        /**
         * 取任务的云播放资源
         */
        void getTaskResource(int courseId, int taskId, int version, int preview);
    }
}
