/*
 * Answer screen for a paper-style item-bank exercise. It fixes the test type to assessment
 * exercise, titles the toolbar with the paper name, and then either resumes the latest answer
 * record or starts a new attempt through the presenter.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.assessmnet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.BaseExercisesActivity;

/**
 * 试卷练习答题
 */
public class AssessmentExercisesActivity extends BaseExercisesActivity<AssessmentCategory> {

    public static void launch(Context context, ItemBankExercisesProject project, AssessmentCategory category) {
        Intent intent = new Intent(context, AssessmentExercisesActivity.class);
        intent.putExtra(EXTRA_EXERCISES_PROJECT, project);
        // The module id is also sent as its own extra, so the base class can read it apart from
        // the category.
        intent.putExtra(EXTRA_MODULE_ID, category.getModuleId());
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees the assessment-exercise test type while
        // creating the screen.
        mTestType = TestType.ASSESSMENT_EXERCISE;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAssessmentData() {
        super.initAssessmentData();
        mTitle = mCategory.getAssessment().getName();
        setToolbarTitle(mTitle);
        AnswerRecordBean record = mCategory.getLatestAnswerRecord();
        // A latest record that is doing or paused is resumed; a missing record or any other status
        // starts a new attempt.
        if (record != null && (record.getStatus() == AnswerRecordStatus.doing || record.getStatus() == AnswerRecordStatus.paused)) {
            // Record and assessment ids are held as strings; Integer.parseInt throws
            // NumberFormatException if one is not a plain integer.
            mPresenter.continueAnswer(Integer.parseInt(record.getAnswerRecordId()));
        } else {
            mPresenter.startAssessmentsExercises(mItemBankExercisesProject.getId(), mModuleId,
                    Integer.parseInt(mCategory.getAssessment().getId()));
        }
    }
}
