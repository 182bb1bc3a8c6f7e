/*
 * Serializable bean tying an assessment and its latest answer record to an exercise module and
 * exercise. Identifier fields are stored as strings, and each int getter parses on read, returning
 * 0 when the string is null. Non-numeric text therefore throws NumberFormatException from the
 * getter, not at assignment, since the setters store strings unchanged.
 */
package com.weldemex.kuozhi.bean.study.itembank.exercises;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentBean;

import java.io.Serializable;

public class AssessmentCategory implements Serializable {

    private String id;
    private String moduleId;
    private String exerciseId;
    /**
     * Both object fields may be null; their getters return them unchanged, so callers must check
     * before use.
     */
    private AssessmentBean assessment;
    private AnswerRecordBean latestAnswerRecord;


    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getModuleId() {
        return moduleId != null ? Integer.parseInt(moduleId) : 0;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getExerciseId() {
        return exerciseId != null ? Integer.parseInt(exerciseId) : 0;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public AssessmentBean getAssessment() {
        return assessment;
    }

    public void setAssessment(AssessmentBean assessment) {
        this.assessment = assessment;
    }

    public AnswerRecordBean getLatestAnswerRecord() {
        return latestAnswerRecord;
    }

    public void setLatestAnswerRecord(AnswerRecordBean latestAnswerRecord) {
        this.latestAnswerRecord = latestAnswerRecord;
    }
}
