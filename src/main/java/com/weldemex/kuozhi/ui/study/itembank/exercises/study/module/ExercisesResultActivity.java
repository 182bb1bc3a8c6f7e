/*
 * Answer-review screen for an item-bank exercise that also lets the user grade their own answers.
 * It reads the project, category and module id from the launch intent, takes the answer data from
 * WeakDataHolder, and sends the self-review report through ExercisesModulePresenter. When the
 * presenter reports an answer record, it opens ExercisesReportActivity and closes itself.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.ui.assessment.AssessmentResultActivity;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.study.assessment.DataHolder.WeakDataHolder;

/**
 * 练习答题解析（含自评）
 */
public class ExercisesResultActivity extends AssessmentResultActivity implements ExercisesModuleContract.View {

    private ItemBankExercisesProject mItemBankExercisesProject;
    private ExerciseCategories mExerciseCategories;
    private int mModuleId;
    private ExercisesModulePresenter mExercisesModulePresenter;

    /**
     * Uses ExercisesReportActivity's extra keys, so both screens read the same intent fields.
     */
    public static void launchAnswerResult(Context context, ItemBankExercisesProject project, ExerciseCategories categories, int moduleId, int recordId) {
        Intent intent = new Intent(context, ExercisesResultActivity.class);
        intent.putExtra(ExercisesReportActivity.EXTRA_EXERCISES_PROJECT, project);
        intent.putExtra(ExercisesReportActivity.EXTRA_CATEGORY, categories);
        intent.putExtra(ExercisesReportActivity.EXTRA_MODULE_ID, moduleId);
        intent.putExtra(ExercisesReportActivity.EXTRA_ANSWER_RECORD_ID, recordId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mItemBankExercisesProject = (ItemBankExercisesProject) getIntent().getSerializableExtra(ExercisesReportActivity.EXTRA_EXERCISES_PROJECT);
        mExerciseCategories = (ExerciseCategories) getIntent().getSerializableExtra(ExercisesReportActivity.EXTRA_CATEGORY);
        mModuleId = getIntent().getIntExtra(ExercisesReportActivity.EXTRA_MODULE_ID, 0);
        // The category and test type are set before super.onCreate, so they are already in place
        // while the base class creates the screen.
        mTestType = mExerciseCategories.getTestType();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAssessmentData() {
        // The presenter is created here rather than in onCreate because the base class requests
        // the assessment data through this method.
        mExercisesModulePresenter = new ExercisesModulePresenter(this);
        // Answer data is picked up from WeakDataHolder under AssessmentDataBean's class name,
        // where the screen that opened this one is expected to have stored it.
        setStartAnswerData((AssessmentDataBean) WeakDataHolder.getInstance().getData(AssessmentDataBean.class.getName()));
    }

    @Override
    protected void submitAnswerReview() {
        // The report is built first because the submit call sends mSelfReviewReport, which that
        // step fills.
        buildSelfReviewReport();
        mExercisesModulePresenter.submitExercisesReviewReport(mItemBankExercisesProject.getId(), mSelfReviewReport);
    }

    @Override
    public void redirectAssessmentReportActivity(int answerRecordId) {
        ExercisesReportActivity.launch(getContext(), mItemBankExercisesProject, mTestType, mExerciseCategories, mModuleId, answerRecordId);
        // The report screen is opened before this screen closes, so the user lands on the report.
        close();
    }

    @Override
    public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {
    }

    @Override
    public void dismissLoadingDialog() {
        // Forwards to the base method with an empty message.
        dismissLoadingDialog("");
    }
}
