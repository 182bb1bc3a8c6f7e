/*
 * Contract for the user's own item bank exercises. It covers listing joined exercises, browsing a
 * module's chapter and assessment categories, starting a chapter or assessment attempt, and
 * submitting a review report. Every method takes a token and returns an Observable.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.study.dao;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.itemcard.bean.ReviewReport;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;

import java.util.List;

import rx.Observable;

public interface IItemBankExerciseStudyDao {

    Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int offset, int limit, String token);

    Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int id, int moduleId, String token);

    Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int id, int moduleId, int offset, int limit, String token);

    /**
     * Both start methods yield an AssessmentDataBean, so chapter and assessment attempts share one
     * result type.
     */
    Observable<AssessmentDataBean> startChapterExercises(int exerciseId, int moduleId, int categoryId, String token);

    Observable<AssessmentDataBean> startAssessmentsExercises(int exerciseId, int moduleId, int assessmentId, String token);

    Observable<ReviewReport> submitExercisesReviewReport(int exerciseId, SubmitReviewReport report, String token);
}
