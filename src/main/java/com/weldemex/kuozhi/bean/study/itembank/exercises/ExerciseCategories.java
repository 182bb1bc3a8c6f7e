/*
 * Holds either an assessment category or a chapter category, selected by TestType. getCategory
 * returns the field matching the type passed in, cast unchecked to whatever T the caller expects.
 * Any other type gives null.
 */
package com.weldemex.kuozhi.bean.study.itembank.exercises;

import com.weldemex.itemcard.bean.TestType;

import java.io.Serializable;

public class ExerciseCategories implements Serializable {

    private TestType testType;
    private AssessmentCategory assessmentCategory;
    private ChapterCategory chapterCategory;

    public <T> T getCategory(TestType testType) {
        if (testType == TestType.ASSESSMENT_EXERCISE) {
            return (T) assessmentCategory;
        } else if (testType == TestType.CHAPTER_EXERCISE) {
            return (T) chapterCategory;
        }
        return null;
    }

    public <T> void setCategory(TestType testType, T category) {
        // testType is recorded even for unsupported types, and then neither category field
        // changes. A category of the wrong class for the given type throws ClassCastException
        // here, while a wrong T in getCategory fails only at the caller's assignment.
        this.testType = testType;
        if (this.testType == TestType.ASSESSMENT_EXERCISE) {
            assessmentCategory = (AssessmentCategory) category;
        }
        if (this.testType == TestType.CHAPTER_EXERCISE) {
            chapterCategory = (ChapterCategory) category;
        }
    }

    public TestType getTestType() {
        return testType;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }
}
