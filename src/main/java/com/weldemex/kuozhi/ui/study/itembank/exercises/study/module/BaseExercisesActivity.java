/*
 * Assessment screen for item-bank exercises, generic over the category type T. The launch extras
 * (module id, category and project) are read into fields before the base activity is created. The
 * assessment's answer hooks (submit, save, pause and upload) are forwarded to an
 * ExercisesModulePresenter created in initAssessmentData. When the assessment asks for its report,
 * the activity opens the exercises report with the project, test type, category, module and result
 * id, and then closes itself.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.module;

import android.os.Bundle;

import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.listener.ReportAnswerSuccessListener;
import com.weldemex.assessment.listener.UploadSuccessListener;
import com.weldemex.assessment.ui.assessment.AssessmentActivity;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class BaseExercisesActivity<T> extends AssessmentActivity implements ExercisesModuleContract.View {
    public static String EXTRA_EXERCISES_PROJECT = "exercise_project";
    public static String EXTRA_CATEGORY = "category";
    public static String EXTRA_MODULE_ID = "module_id";

    public ItemBankExercisesProject mItemBankExercisesProject;
    public T mCategory;
    public String mTitle;
    public int mModuleId;

    public ExercisesModuleContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first so the fields are set before any work in super.onCreate runs.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
    }

    private void initArgumentExtras() {
        mModuleId = getIntent().getIntExtra(EXTRA_MODULE_ID, 0);
        // Unchecked cast to T; getSerializableExtra returns null when the extra is absent, and the
        // same holds for the project.
        mCategory = (T) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        mItemBankExercisesProject = (ItemBankExercisesProject) getIntent().getSerializableExtra(EXTRA_EXERCISES_PROJECT);
    }

    /**
     * The presenter exists only after this callback, so the forwarding methods below depend on it
     * having run.
     */
    @Override
    public void initAssessmentData() {
        mPresenter = new ExercisesModulePresenter(this);
    }

    @Override
    public void submitAnswer(AssessmentResponseBean responseBean, ReportAnswerSuccessListener listener, boolean isSubmit) {
        mPresenter.submitAnswer(responseBean, listener, isSubmit);
    }

    @Override
    public void saveAnswer(AssessmentResponseBean responseBean) {
        mPresenter.saveAnswer(responseBean);
    }

    @Override
    public void pauseAnswer(AssessmentResponseBean responseBean, ReportAnswerSuccessListener listener) {
        mPresenter.pauseAnswer(responseBean, listener);
    }

    /**
     * Passes the inherited mTestType along with the category built from it, and calls close after
     * starting the report.
     */
    @Override
    public void redirectAssessmentReportActivity(int resultId) {
        ExercisesReportActivity.launch(getContext(), mItemBankExercisesProject,
                mTestType, getExercisesCategories(), mModuleId, resultId);
        close();
    }

    @Override
    public void uploadFiles(File file, UploadSuccessListener listener) {
        mPresenter.uploadFiles(file, listener);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoadingDialog("");
    }

    @Override
    public void onQuestionFavorite(boolean isFavorite, ItemQuestion question, CallBackListener callBackListener) {
    }

    /**
     * Wraps the inherited test type, and the category keyed by that test type, into a single
     * ExerciseCategories for the report screen.
     */
    private ExerciseCategories getExercisesCategories() {
        ExerciseCategories categories = new ExerciseCategories();
        categories.setTestType(mTestType);
        categories.setCategory(mTestType, mCategory);
        return categories;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted as sticky, so a subscriber that registers later still receives the latest event
        // with code 49; it is posted on every pause, not only when the screen exits.
        EventBus.getDefault().postSticky(new MessageEvent<>(49));
    }
}
