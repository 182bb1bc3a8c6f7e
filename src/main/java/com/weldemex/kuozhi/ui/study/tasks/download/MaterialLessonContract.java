/*
 * Pairs the downloadable-material screen with its presenter. The view receives a material list and
 * a single url; both presenter requests take course and lesson ids, and the second also takes a
 * media id.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import com.weldemex.kuozhi.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface MaterialLessonContract {

    interface View extends IBaseView {

        void setMaterialList(List<MaterialLessonBean> list);

        void setMaterialUrl(String url);
    }

    interface Presenter extends IBasePresenter {

        void getMaterialList(int courseId, int lessonId);

        void getMaterialUrl(int courseId, int lessonId, int mediaId);
    }
}
