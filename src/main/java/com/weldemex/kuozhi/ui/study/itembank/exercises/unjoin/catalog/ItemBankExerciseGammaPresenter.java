/*
 * Loads the exercise list for one module of a project, picking the module by its position in the
 * list given at construction. The module type decides the request: assessment modules are paged
 * with a fixed limit of 10 from the given offset, while chapter modules come back whole and ignore
 * the offset. Each result is handed to the view with its position; subscribe starts with the first
 * module at offset 0.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.List;

public class ItemBankExerciseGammaPresenter extends BaseRecyclePresenter
        implements ItemBankExerciseGammaContract.Presenter {

    private IItemBankExerciseService mItemBankExercisesService;
    private ItemBankExerciseGammaContract.View mView;
    private ItemBankExercisesProject mExercisesProject;
    /**
     * Positions passed in by the view index this list; a position out of range throws
     * IndexOutOfBoundsException.
     */
    private List<ExerciseModule> mExerciseModules;

    public ItemBankExerciseGammaPresenter(ItemBankExerciseGammaContract.View mView,
                                          ItemBankExercisesProject exercisesProject,
                                          List<ExerciseModule> exerciseModules) {
        this.mItemBankExercisesService = new ItemBankExerciseServiceImpl();
        this.mView = mView;
        mExercisesProject = exercisesProject;
        mExerciseModules = exerciseModules;
    }

    @Override
    public void subscribe() {
        // Needs a non-empty module list: position 0 with offset 0 is the first page of the first
        // module.
        getItemBankExercisesByModulePosition(0, 0);
    }

    @Override
    public void getItemBankExercisesByModulePosition(int modulePosition, int offset) {
        // Two independent checks: a module type matching neither sends no request, and the view
        // gets no callback. Example: offset 20 on an assessment module asks for items 20 to 29.
        if (mExerciseModules.get(modulePosition).getType() == ExerciseModule.ItemBankExercisesModule.assessment) {
            getItemBankAssessmentExercisesByModulePosition(offset, 10, modulePosition);
        }
        if (mExerciseModules.get(modulePosition).getType() == ExerciseModule.ItemBankExercisesModule.chapter) {
            getItemBankChapterExercisesByModulePosition(modulePosition);
        }
    }

    /**
     * No offset here; the whole chapter list arrives in one response.
     */
    private void getItemBankChapterExercisesByModulePosition(int modulePosition) {
        mItemBankExercisesService
                .getItemBankChapterExercisesByModuleId(mExercisesProject.getId(), mExerciseModules
                        .get(modulePosition).getId(), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<ChapterCategory>>(mSubscriptions, true) {
                    @Override
                    public void onNext(List<ChapterCategory> chapterCategories) {
                        mView.showChapterCategoryExercises(chapterCategories, modulePosition);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after the base finish handling; this presenter never opens the
                        // dialog itself, it only dismisses it.
                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * The only caller passes a limit of 10, so each page holds at most ten assessment categories.
     */
    private void getItemBankAssessmentExercisesByModulePosition(int offset, int limit, int modulePosition) {
        mItemBankExercisesService
                .findItemBankAssessmentExercisesByModuleId(mExercisesProject.getId(), mExerciseModules
                        .get(modulePosition).getId(), offset, limit, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<AssessmentCategory>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<AssessmentCategory> assessmentCategories) {
                        mView.showAssessmentCategoryExercises(assessmentCategories, modulePosition);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
