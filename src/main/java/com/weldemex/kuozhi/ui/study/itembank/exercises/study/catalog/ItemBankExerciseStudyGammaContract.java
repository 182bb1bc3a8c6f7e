/*
 * Pairs the catalog view with its presenter: the presenter loads exercises for a module position
 * and checks join status, while the view shows chapter lists or paged assessment results tagged
 * with that position, plus toasts.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface ItemBankExerciseStudyGammaContract {

    interface View extends IBaseView {
        void showChapterCategoryExercises(List<ChapterCategory> chapterCategories, int position);

        void showAssessmentCategoryExercises(DataPageResult<AssessmentCategory> assessmentCategories, int position);

        void showToast(int resId, String msg);
    }

    interface Presenter extends IBasePresenter {
        /**
         * offset matters only for assessment modules, which are paged; chapter modules load in one
         * request.
         */
        void getItemBankExercisesByModulePosition(int position, int offset);

        boolean isJoinStatus();
    }
}
