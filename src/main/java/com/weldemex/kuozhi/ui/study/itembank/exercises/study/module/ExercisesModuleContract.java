/*
 * Defines the calls between the exercise module screen and its presenter. The presenter starts
 * assessment or chapter exercises, fetches or continues answer reports, and saves, pauses and
 * submits answers and uploads files. The view receives start data and the report redirect.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.module;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.listener.ReportAnswerSuccessListener;
import com.weldemex.assessment.listener.UploadSuccessListener;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.io.File;

public class ExercisesModuleContract {

    /**
     * The view methods default to doing nothing, so an implementer overrides only the callbacks it
     * needs, as BaseExercisesActivity does with the report redirect.
     */
    public interface View extends IBaseView {
        default void setStartAnswerData(AssessmentDataBean assessmentDataBean) {

        }

        default void launchStartAnswer(AssessmentDataBean assessmentDataBean) {

        }

        default void redirectAssessmentReportActivity(int answerResultId) {
        }
    }

    public interface Presenter extends IBasePresenter {

        void startAssessmentsExercises(int projectId, int moduleId, int questionIds);

        void startChapterExercises(int projectId, int moduleId, int mCategory);

        void submitAnswer(AssessmentResponseBean responseBean, ReportAnswerSuccessListener listener, boolean isReview);

        void getAnswerReport(int answerScene);

        void saveAnswer(AssessmentResponseBean responseBean);

        void continueAnswer(int answerReportId);

        void pauseAnswer(AssessmentResponseBean responseBean, ReportAnswerSuccessListener listener);

        void uploadFiles(File file, UploadSuccessListener listener);
    }
}
