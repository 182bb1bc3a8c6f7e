/*
 * Serializable pair of lists: chapter categories in the field category, and assessment categories
 * in exercise_assessment. The accessors use names different from the fields and return null when a
 * list was never set.
 */
package com.weldemex.kuozhi.bean.study.itembank.exercises;

import java.io.Serializable;
import java.util.List;

public class ItemBankModuleExercises implements Serializable {

    private List<ChapterCategory> category;
    private List<AssessmentCategory> exercise_assessment;

    public List<ChapterCategory> getChapterCategories() {
        return category;
    }

    public void setChapterCategory(List<ChapterCategory> category) {
        this.category = category;
    }

    public List<AssessmentCategory> getAssessmentCategory() {
        return exercise_assessment;
    }

    public void setAssessmentCategory(List<AssessmentCategory> exercise_assessment) {
        this.exercise_assessment = exercise_assessment;
    }
}
