/*
 * Implements the study service by forwarding every call unchanged to an item bank exercise DAO
 * that the constructor creates. No method adds operators, caching or argument checks, so paging
 * bounds, filterMode handling, threading and errors all come from the DAO.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.study.service;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.itemcard.bean.ReviewReport;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.kuozhi.module.study.itembank.exercises.study.dao.IItemBankExerciseStudyDao;
import com.weldemex.kuozhi.module.study.itembank.exercises.study.dao.ItemBankExerciseStudyDaoImpl;

import java.util.List;

import rx.Observable;

public class ItemBankExerciseStudyServiceImpl implements IItemBankExerciseStudyService {

    /**
     * Assigned once in the constructor and used by each method; it is typed as the DAO interface,
     * so only the constructor names the concrete class.
     */
    private IItemBankExerciseStudyDao mExerciseDao;

    public ItemBankExerciseStudyServiceImpl() {
        // The concrete DAO is built directly here rather than passed in, so each service instance
        // owns its own DAO.
        mExerciseDao = new ItemBankExerciseStudyDaoImpl();
    }

    @Override
    public Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int offset, int limit, String filterMode) {
        return mExerciseDao.findMyItemBankExercises(offset, limit, filterMode);
    }

    @Override
    public Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int id, int moduleId, String filterMode) {
        return mExerciseDao.getMyItemBankChapterExercisesByModuleId(id, moduleId, filterMode);
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int offset, int limit, int id, int moduleId, String filterMode) {
        // Both sides take the arguments as offset, limit, id, moduleId; keep them aligned with the
        // DAO signature, because all four are ints and a swap would still compile.
        return mExerciseDao.findMyItemBankAssessmentExercisesByModuleId(offset, limit, id, moduleId, filterMode);
    }

    @Override
    public Observable<AssessmentDataBean> startChapterExercises(int exerciseId, int enrollmentId, int mcId, String filterMode) {
        return mExerciseDao.startChapterExercises(exerciseId, enrollmentId, mcId, filterMode);
    }

    @Override
    public Observable<AssessmentDataBean> startAssessmentsExercises(int exerciseId, int enrollmentId, int mcId, String filterMode) {
        return mExerciseDao.startAssessmentsExercises(exerciseId, enrollmentId, mcId, filterMode);
    }

    @Override
    public Observable<ReviewReport> submitExercisesReviewReport(int exerciseId, SubmitReviewReport report, String filterMode) {
        // The report object is handed to the DAO as is, with no copy or validation at this layer.
        return mExerciseDao.submitExercisesReviewReport(exerciseId, report, filterMode);
    }
}
