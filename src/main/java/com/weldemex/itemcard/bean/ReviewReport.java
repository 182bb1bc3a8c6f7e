/*
 * Plain serializable holder for a graded report on one answer record. It links the report to its
 * assessment, answer scene and answer record by id. It also carries totals, the score, the right
 * rate, the count of right questions and the objective and subjective parts. Every field is a
 * String, and nothing here parses, checks or derives any of them. Accessor names mix camel case
 * and underscore forms, so callers must use the exact names shown.
 */
package com.weldemex.itemcard.bean;

import java.io.Serializable;

public class ReviewReport implements Serializable {
    private String id;
    private String assessment_id;
    private String answer_scene_id;
    private String answer_record_id;
    /**
     * Scores, rate and count stay as strings exactly as set; any numeric comparison or arithmetic
     * has to convert them first, and a null or non-numeric value is possible.
     */
    private String total_score;
    private String score;
    private String right_rate;
    private String right_question_count;
    private String objective_score;
    private String subjective_score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssessmentId() {
        return assessment_id;
    }

    public void setAssessment_id(String assessment_id) {
        this.assessment_id = assessment_id;
    }

    public String getAnswer_scene_id() {
        return answer_scene_id;
    }

    public void setAnswer_scene_id(String answer_scene_id) {
        this.answer_scene_id = answer_scene_id;
    }

    public String getAnswer_record_id() {
        return answer_record_id;
    }

    public void setAnswer_record_id(String answer_record_id) {
        this.answer_record_id = answer_record_id;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRight_rate() {
        return right_rate;
    }

    public void setRight_rate(String right_rate) {
        this.right_rate = right_rate;
    }

    public String getRight_question_count() {
        return right_question_count;
    }

    public void setRight_question_count(String right_question_count) {
        this.right_question_count = right_question_count;
    }

    public String getObjective_score() {
        return objective_score;
    }

    public void setObjective_score(String objective_score) {
        this.objective_score = objective_score;
    }

    public String getSubjective_score() {
        return subjective_score;
    }

    public void setSubjective_score(String subjective_score) {
        this.subjective_score = subjective_score;
    }
}
