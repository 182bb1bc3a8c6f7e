/*
 * Resumes or reviews an item-bank exercise task that the web page asks for. handleAction first
 * copies the message's history task into instance fields through initData. It then routes, by the
 * message type, to the chapter branch or the assessment branch, and both branches read those
 * fields. Each branch checks the latest answer record: paused or doing reopens the exercise
 * screen, reviewing or finished opens the report for that record, and no record starts the
 * exercise screen. The fields are overwritten on each call rather than cleared, so they only
 * describe the current message when initData has set them.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.kuozhi.bean.app.webview.html5.JsItemBankExerciseTask;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.ExercisesReportActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.assessmnet.AssessmentExercisesActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsLinkItemBankExerciseTaskAction extends JsAction<JsMessage<JsItemBankExerciseTask>> {

    public static final String ACTION = "kuozhi_itembank_task";

    public static final String TYPE_ITEM_BANK_CHAPTER_EXERCISES = "item_bank_chapter_exercise";
    public static final String TYPE_ITEM_BANK_ASSESSMENT_EXERCISES = "item_bank_assessment_exercise";

    /**
     * Activity from the latest handleAction call, used by both branches as the launch context.
     */
    private AppCompatActivity mContext;
    private int mModuleId;
    private ItemBankExercisesProject mExercisesProject;
    private ChapterCategory mChapterCategory;
    /**
     * Built by initData only when the task carries an assessment; otherwise it keeps whatever an
     * earlier call left.
     */
    private AssessmentCategory mAssessmentCategory;
    private AnswerRecordBean mAnswerRecordBean;

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsItemBankExerciseTask> jsMessage) {
        mContext = activity;
        initData(jsMessage.getData().task);
        // The two type checks are independent, so a type that matches neither constant launches
        // nothing.
        if (TYPE_ITEM_BANK_ASSESSMENT_EXERCISES.equals(jsMessage.getData().type)) {
            clickAssessmentExerciseItem();
        }
        if (TYPE_ITEM_BANK_CHAPTER_EXERCISES.equals(jsMessage.getData().type)) {
            clickChapterExerciseItem();
        }

    }

    /**
     * Module id, answer record and exercise project are taken straight from the task, so
     * task.module must be non-null here.
     */
    private void initData(JsItemBankExerciseTask.HistoryTask task) {
        mModuleId = task.module.getId();
        mAnswerRecordBean = task.answerRecord;
        mExercisesProject = task.exercise;
        if (task.itemCategory != null){
            mChapterCategory = task.itemCategory;
            // Hands the task's answer record to the chapter category as its latest, which is what
            // the chapter branch inspects.
            mChapterCategory.setLatestAnswerRecord(mAnswerRecordBean);
        }
        // Without an assessment, the assessment category is not rebuilt and the remaining steps
        // are skipped.
        if (task.assessment == null) {
            return;
        }
        // Assembles the category field by field, storing the module and exercise ids as strings,
        // so module 12 becomes "12".
        mAssessmentCategory = new AssessmentCategory();
        mAssessmentCategory.setId(task.assessment.getId());
        mAssessmentCategory.setModuleId(String.valueOf(mModuleId));
        mAssessmentCategory.setExerciseId(String.valueOf(mExercisesProject.getId()));
        mAssessmentCategory.setAssessment(task.assessment);
        mAssessmentCategory.setLatestAnswerRecord(mAnswerRecordBean);
    }

    /**
     * Relies on mChapterCategory having been set by initData, because it is read without a null
     * check.
     */
    private void clickChapterExerciseItem() {
        if (mChapterCategory.getLatestAnswerRecord() != null) {
            // A paused or in-progress attempt is reopened in the chapter exercise screen so it can
            // continue.
            if (mChapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || mChapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                ChapterExercisesActivity.launch(mContext, mExercisesProject, mModuleId, mChapterCategory);
            }
            // For a reviewing or finished attempt, the report screen needs an ExerciseCategories
            // with the test type set and the category registered under that same type. The record
            // id string is parsed to an int, for example "345" becomes 345.
            if (mChapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing
                    || mChapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                ExerciseCategories exerciseCategories = new ExerciseCategories();
                exerciseCategories.setTestType(TestType.CHAPTER_EXERCISE);
                exerciseCategories.setCategory(TestType.CHAPTER_EXERCISE, mChapterCategory);
                ExercisesReportActivity.launch(mContext,
                        mExercisesProject, TestType.CHAPTER_EXERCISE, exerciseCategories, mModuleId
                        , Integer.parseInt(mChapterCategory.getLatestAnswerRecord().getAnswerRecordId()));
            }
        } else {
            // With no prior answer record, a fresh chapter exercise is started.
            ChapterExercisesActivity.launch(mContext, mExercisesProject, mModuleId, mChapterCategory);
        }
    }

    /**
     * Mirrors the chapter branch for assessments, except that the exercise screen is launched
     * without the module id.
     */
    private void clickAssessmentExerciseItem() {
        if (mAssessmentCategory.getLatestAnswerRecord() != null) {
            if (mAssessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || mAssessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing){
                AssessmentExercisesActivity.launch(mContext, mExercisesProject, mAssessmentCategory);
            }
            if (mAssessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing
                    || mAssessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                ExerciseCategories exerciseCategories = new ExerciseCategories();
                exerciseCategories.setTestType(TestType.ASSESSMENT_EXERCISE);
                exerciseCategories.setCategory(TestType.ASSESSMENT_EXERCISE, mAssessmentCategory);
                ExercisesReportActivity.launch(mContext,
                        mExercisesProject, TestType.ASSESSMENT_EXERCISE, exerciseCategories, mModuleId
                        , Integer.parseInt(mAssessmentCategory.getLatestAnswerRecord().getAnswerRecordId()));
            }
        } else {
            AssessmentExercisesActivity.launch(mContext, mExercisesProject, mAssessmentCategory);
        }
    }
}
