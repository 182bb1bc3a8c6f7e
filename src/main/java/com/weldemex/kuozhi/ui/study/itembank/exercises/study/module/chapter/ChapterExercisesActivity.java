/*
 * Opens the chapter-exercise answering screen for one chapter category and decides whether to
 * resume an attempt or start a new one. launch packs the project, module id and category into the
 * intent for the base activity. onCreate fixes the test type before base setup. initAssessmentData
 * titles the screen with the category name, then resumes the latest record when it is doing or
 * paused, or else asks the presenter to start a new chapter exercise.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.chapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.BaseExercisesActivity;

/**
 * 章节练习答题
 */
public class ChapterExercisesActivity extends BaseExercisesActivity<ChapterCategory> {

    public static void launch(Context context, ItemBankExercisesProject project, int moduleId, ChapterCategory category) {
        Intent intent = new Intent(context, ChapterExercisesActivity.class);
        intent.putExtra(EXTRA_EXERCISES_PROJECT, project);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the type is already set when the base class's setup
        // runs.
        mTestType = TestType.CHAPTER_EXERCISE;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAssessmentData() {
        super.initAssessmentData();
        mTitle = mCategory.getName();
        setToolbarTitle(mTitle);
        AnswerRecordBean record = mCategory.getLatestAnswerRecord();
        // A null record, or one in any other status, starts a new attempt. The record id is held
        // as a string and must parse as a decimal int, or parseInt throws NumberFormatException.
        if (record != null && (record.getStatus() == AnswerRecordStatus.doing || record.getStatus() == AnswerRecordStatus.paused)) {
            mPresenter.continueAnswer(Integer.parseInt(record.getAnswerRecordId()));
        } else {
            mPresenter.startChapterExercises(mItemBankExercisesProject.getId(), mModuleId, mCategory.getId());
        }
    }
}
