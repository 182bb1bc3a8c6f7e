/*
 * Declares the study operations for item bank exercises, each returned as an RxJava Observable:
 * paging the exercise list, listing chapter categories or paging assessments within one module,
 * starting a chapter or assessment session, and submitting a review report.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.study.service;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.itemcard.bean.ReviewReport;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;

import java.util.List;

import rx.Observable;

public interface IItemBankExerciseStudyService {

    /**
     * offset and limit page the result, and every method in this interface also takes filterMode
     * alongside its other arguments.
     */
    Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int offset, int limit, String filterMode);

    Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int id, int moduleId, String filterMode);

    Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int offset, int limit, int id, int moduleId, String filterMode);

    /**
     * startChapterExercises and startAssessmentsExercises share one signature and one result type,
     * so a call to the wrong one still compiles.
     */
    Observable<AssessmentDataBean> startChapterExercises(int exerciseId, int enrollmentId, int mcId, String filterMode);

    Observable<AssessmentDataBean> startAssessmentsExercises(int exerciseId, int enrollmentId, int mcId, String filterMode);

    Observable<ReviewReport> submitExercisesReviewReport(int exerciseId, SubmitReviewReport report, String filterMode);
}
