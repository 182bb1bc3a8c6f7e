/*
 * Pairs a type string with a HistoryTask, which groups a chapter category, exercise module,
 * exercise project, answer record and assessment into one object.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;

public class JsItemBankExerciseTask {

    public String type;
    public HistoryTask task;

    /**
     * HistoryTask is an inner, non-static class, so creating one needs an enclosing
     * JsItemBankExerciseTask instance.
     */
    public class HistoryTask {

        public ChapterCategory itemCategory;
        public ExerciseModule module;
        public ItemBankExercisesProject exercise;
        public AnswerRecordBean answerRecord;
        public AssessmentBean assessment;
    }
}
