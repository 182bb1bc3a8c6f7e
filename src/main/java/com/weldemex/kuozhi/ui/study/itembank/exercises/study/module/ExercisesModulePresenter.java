/*
 * Drives the exercise screens' server calls: each method sends one request through an item-bank or
 * assessment service and routes the single response back to the view. Item-bank calls take their
 * token from ApiTokenUtils.getToken(), assessment calls from WeldemexApp.app.token. The usual
 * sequence is to show a loading dialog, send the request, then in onNext dismiss it and hand the
 * data to the view or a listener. Failures show a toast and either leave the screen open or close
 * it. Only the two start methods and submitExercisesReviewReport register their subscriber with
 * the inherited mSubscriptions.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.module;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.listener.ReportAnswerSuccessListener;
import com.weldemex.assessment.listener.UploadSuccessListener;
import com.weldemex.itemcard.bean.ReviewReport;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.kuozhi.module.study.assessment.service.IAssessmentService;
import com.weldemex.kuozhi.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.kuozhi.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * @Description: 考试具体模块逻辑
 */
public class ExercisesModulePresenter extends BaseRecyclePresenter<ExercisesModuleContract.View> implements ExercisesModuleContract.Presenter{

    /**
     * Both services are built once, in the constructor, and are then reused by every request this
     * presenter makes.
     */
    private IItemBankExerciseStudyService mItemBankExerciseStudyService;
    private IAssessmentService mAssessmentService;
    /**
     * Every callback below reports through this reference, which is assigned only in the
     * constructor.
     */
    private ExercisesModuleContract.View mView;

    public ExercisesModulePresenter(ExercisesModuleContract.View view){
        mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();
        mAssessmentService = new AssessmentServiceImpl();
        mView = view;
    }

    @Override
    public void startAssessmentsExercises(int projectId,int moduleId,int assessmentId) {
        // No dialog is opened here, but onNext dismisses one, so any dialog shown by the caller is
        // closed once the data arrives.
        mItemBankExerciseStudyService.startAssessmentsExercises(projectId,moduleId,assessmentId, ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions,true) {
            @Override
            public void onNext(AssessmentDataBean assessmentDataBean) {
                mView.dismissLoadingDialog();
                mView.setStartAnswerData(assessmentDataBean);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                // A failed start closes the screen after the base subscriber has handled the
                // error, so the user is not left on an empty answer page.
                mView.close();
            }
        });
    }

    @Override
    public void startChapterExercises(int projectId,int moduleId,int categoryId) {
        // Same flow as startAssessmentsExercises, except the exercise is selected by chapter
        // category id instead of assessment id.
        mItemBankExerciseStudyService.startChapterExercises(projectId,moduleId,categoryId, ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions,true) {
            @Override
            public void onNext(AssessmentDataBean assessmentDataBean) {
                mView.dismissLoadingDialog();
                mView.setStartAnswerData(assessmentDataBean);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.close();
            }
        });
    }

    @Override
    public void continueAnswer(int answerRecordId) {
        // Resumes an existing answer record by its id; this subscriber is created without
        // mSubscriptions.
        mAssessmentService.continueAnswer(answerRecordId, WeldemexApp.app.token).subscribe(new BaseSubscriber<AssessmentDataBean>() {
            @Override
            public void onNext(AssessmentDataBean assessmentDataBean) {
                mView.dismissLoadingDialog();
                mView.setStartAnswerData(assessmentDataBean);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                // The error text is shown before the screen closes, so the user learns why the
                // resume failed.
                mView.showToast(error.message);
                mView.close();
            }

        });
    }

    @Override
    public void submitAnswer(AssessmentResponseBean bean, ReportAnswerSuccessListener reportAnswerSuccessListener, boolean isNeedRedirectToAssessmentResult) {
        mView.showLoadingDialog("");
        // The screen stays open on failure, with only a toast, so the answers can be submitted
        // again.
        mAssessmentService.submitAnswer(bean, WeldemexApp.app.token).subscribe(new BaseSubscriber<AnswerRecordBean>() {
            @Override
            public void onNext(AnswerRecordBean answerRecordBean) {
                mView.dismissLoadingDialog();
                // The listener gets the record before any redirect, so it receives it whether or
                // not isNeedRedirectToAssessmentResult is set.
                reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                if (isNeedRedirectToAssessmentResult) {
                    // The report screen is opened with the id of the record the server returned,
                    // not with an id from the request.
                    mView.redirectAssessmentReportActivity(answerRecordBean.getId());
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.dismissLoadingDialog();
                mView.showToast(error.message);
            }
        });
    }

    @Override
    public void saveAnswer(AssessmentResponseBean bean) {
        // Background save: no dialog is shown, the returned bean is ignored, and only a failure
        // reaches the user, as a toast.
        mAssessmentService.saveAnswer(bean, WeldemexApp.app.token).subscribe(new BaseSubscriber<AssessmentResponseBean>() {
            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.showToast(error.message);
            }

            @Override
            public void onNext(AssessmentResponseBean assessmentResponseBean) {

            }
        });
    }

    @Override
    public void pauseAnswer(AssessmentResponseBean bean, ReportAnswerSuccessListener reportAnswerSuccessListener) {
        mView.showLoadingDialog("");
        mAssessmentService.pauseAnswer(bean, WeldemexApp.app.token).subscribe(new BaseSubscriber<AnswerRecordBean>() {
            @Override
            public void onNext(AnswerRecordBean answerRecordBean) {
                mView.dismissLoadingDialog();
                reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                // The screen closes only after a successful pause; on failure the user stays on
                // the question screen.
                mView.close();
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.dismissLoadingDialog();
                mView.showToast(error.message);
            }
        });

    }

    @Override
    public void getAnswerReport(int answerRecordId) {
        mView.showLoadingDialog("");
        // Loads the report for a finished record and passes it to the view through the same
        // setStartAnswerData entry point the start methods use.
        mAssessmentService.getAnswerReport(answerRecordId, WeldemexApp.app.token).subscribe(new BaseSubscriber<AssessmentDataBean>() {
            @Override
            public void onNext(AssessmentDataBean assessmentDataBean) {
                mView.dismissLoadingDialog();
                // The requested id is written onto the returned bean and favourite views are
                // hidden before the view receives it.
                assessmentDataBean.setAnswerRecordId(answerRecordId);
                assessmentDataBean.hideItemFavoriteView();
                mView.setStartAnswerData(assessmentDataBean);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                // This error path does not call super.onError; it dismisses the dialog, closes the
                // screen, and then shows the toast.
                mView.dismissLoadingDialog();
                mView.close();
                mView.showToast(error.message);
            }
        });
    }

    public void launchRedoAssessment(ItemBankExercisesProject mProject, AssessmentCategory mAssessmentCategory) {
        mView.showLoadingDialog("");
        // Integer.parseInt throws NumberFormatException if the assessment id string is not a
        // decimal integer, and that happens before any request is sent.
        mItemBankExerciseStudyService.startAssessmentsExercises(mProject.getId(), mAssessmentCategory.getModuleId(), Integer.parseInt(mAssessmentCategory.getAssessment().getId()), ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<AssessmentDataBean>() {
            @Override
            public void onNext(AssessmentDataBean assessmentDataBean) {
                mView.dismissLoadingDialog();
                // On success the new answer screen is launched first and this screen closed
                // second.
                mView.launchStartAnswer(assessmentDataBean);
                mView.close();

            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.dismissLoadingDialog();
                mView.showToast(error.message);
            }
        });
    }

    public void launchRedoChapter(ItemBankExercisesProject mProject, ChapterCategory mChapterCategory, int mModuleId) {
        mView.showLoadingDialog("");
        // The chapter variant takes the module id as a parameter rather than reading it from the
        // category.
        mItemBankExerciseStudyService.startChapterExercises(mProject.getId(), mModuleId, mChapterCategory.getId(), ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<AssessmentDataBean>() {
            @Override
            public void onNext(AssessmentDataBean assessmentDataBean) {
                mView.dismissLoadingDialog();
                mView.launchStartAnswer(assessmentDataBean);
                mView.close();
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.dismissLoadingDialog();
                mView.showToast(error.message);
            }
        });
    }

    @Override
    public void uploadFiles(File file, UploadSuccessListener uploadSuccessListener) {
        mView.showLoadingDialog("");
        // The upload response reaches the listener as raw JSON; nothing is parsed here.
        mAssessmentService.uploadFiles(file, WeldemexApp.app.token).subscribe(new BaseSubscriber<JsonObject>(){
            @Override
            public void onNext(JsonObject jsonObject) {
                mView.dismissLoadingDialog();
                uploadSuccessListener.uploadFilesSuccess(jsonObject);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.dismissLoadingDialog();
                mView.showToast(error.message);
            }
        });
    }

    public void submitExercisesReviewReport(int projectId, SubmitReviewReport report){
        mView.showLoadingDialog("");
        mItemBankExerciseStudyService.submitExercisesReviewReport(projectId, report, ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<ReviewReport>(mSubscriptions,true) {
            @Override
            public void onNext(ReviewReport reviewReport) {
                // The server returns the record id as a string, and it is parsed to int for the
                // redirect; a non-numeric value throws NumberFormatException.
                mView.redirectAssessmentReportActivity(Integer.parseInt(reviewReport.getAnswer_record_id()));
            }

            @Override
            public void onFinish() {
                mView.dismissLoadingDialog();
                super.onFinish();
            }
        });
    }
}
