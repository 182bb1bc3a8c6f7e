/*
 * Loads the exercise catalog for one module of an item-bank project and passes it to the view. The
 * constructor keeps the project and module list, subscribe starts with the first module, and later
 * calls choose other positions or offsets. The module's type at that position picks the request:
 * assessment modules are fetched ten at a time from an offset, chapter modules in full. Each
 * result goes back to the view with its position, and the loading dialog is dismissed when the
 * request finishes. Requests are tracked in the inherited mSubscriptions.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.kuozhi.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.List;

public class ItemBankExerciseStudyGammaPresenter extends BaseRecyclePresenter implements ItemBankExerciseStudyGammaContract.Presenter {

    private ItemBankExercisesProject mExercisesProject;
    private IItemBankExerciseStudyService mItemBankExerciseStudyService;
    private List<ExerciseModule> mExerciseModules;
    private ItemBankExerciseStudyGammaContract.View mView;

    public ItemBankExerciseStudyGammaPresenter(ItemBankExerciseStudyGammaContract.View view, ItemBankExercisesProject exercisesProject, List<ExerciseModule> exerciseModules) {
        mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();
        mView = view;
        mExercisesProject = exercisesProject;
        mExerciseModules = exerciseModules;
    }

    @Override
    public void subscribe() {
        // Starts with module 0 at offset 0, so the module list must not be empty, or get(0) throws
        // IndexOutOfBoundsException.
        getItemBankExercisesByModulePosition(0, 0);
    }

    @Override
    public void getItemBankExercisesByModulePosition(int position, int offset) {
        //判断  是测评还是   章节
        if (mExerciseModules.get(position).getType() == ExerciseModule.ItemBankExercisesModule.assessment) {
            // Page size is fixed at 10; for example offset 20 asks for up to 10 items starting at
            // index 20.
            getItemBankAssessmentExercisesByModulePosition(offset, 10, position);
        }
        if (mExerciseModules.get(position).getType() == ExerciseModule.ItemBankExercisesModule.chapter) {
            getItemBankChapterExercisesByModulePosition(position);
        }
    }

    private void getItemBankChapterExercisesByModulePosition(int position) {
        mItemBankExerciseStudyService.getMyItemBankChapterExercisesByModuleId(mExercisesProject.getId(), mExerciseModules.get(position).getId(), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<ChapterCategory>>(mSubscriptions, true) {
                    @Override
                    public void onNext(List<ChapterCategory> chapterCategories) {
                        // position is passed back so the view can tell which module this chapter
                        // list belongs to.
                        mView.showChapterCategoryExercises(chapterCategories, position);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closing the dialog in onFinish ties it to the end of the request rather
                        // than to the arrival of data.
                        mView.dismissLoadingDialog();
                    }
                });
    }

    private void getItemBankAssessmentExercisesByModulePosition(int offset, int limit, int position) {
        mItemBankExerciseStudyService.findMyItemBankAssessmentExercisesByModuleId(mExercisesProject.getId(), mExerciseModules.get(position).getId(), offset, limit, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<AssessmentCategory>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<AssessmentCategory> assessmentCategories) {
                        // The paged result is passed on unchanged together with the module
                        // position.
                        mView.showAssessmentCategoryExercises(assessmentCategories, position);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public boolean isJoinStatus() {
        // The project counts as joined only when the access code equals "success"; the constant
        // comes first so a null code gives false rather than throwing, though getAccess() itself
        // must not be null.
        if ("success".equals(mExercisesProject.getAccess().code)) {
            return true;
        }
        // Otherwise the access message is shown and false is returned, so callers can block
        // actions for projects not joined.
        mView.showToast(mExercisesProject.getAccess().msg);
        return false;

    }
}
