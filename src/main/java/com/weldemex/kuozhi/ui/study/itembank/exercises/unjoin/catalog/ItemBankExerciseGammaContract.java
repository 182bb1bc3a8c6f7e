/*
 * Contract for the catalog screen: the presenter loads exercises for the module at a given list
 * position with a paging offset. The view receives either a paged assessment result or a chapter
 * list, tagged with the position the request was made for, so it can match the result to its
 * module.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface ItemBankExerciseGammaContract {

    interface Presenter extends IBasePresenter {
        void getItemBankExercisesByModulePosition(int position, int offset);
    }

    interface View extends IBaseView {
        void showAssessmentCategoryExercises(DataPageResult<AssessmentCategory> result, int position);

        void showChapterCategoryExercises(List<ChapterCategory> chapterCategories, int position);
    }
}
