/*
 * Holds one answer attempt's data as text and turns some of it into numbers on read. Id, used
 * time, answer report id, question count and done-question count are stored as strings and parsed
 * by their getters, which return 0 when the string is null. The other text fields are returned as
 * stored. Status is held as an AnswerRecordStatus constant rather than as text.
 */
package com.weldemex.assessment.bean;

import java.io.Serializable;

public class AnswerRecordBean implements Serializable {
    private String id;
    private String user_id;
    private String answer_scene_id;
    private String assessment_id;
    private AnswerRecordStatus status;
    private String begin_time;
    private String end_time;
    private String used_time;
    private String review_time;
    private String review_user_id;
    private String answer_report_id;
    private String questionNum;
    private String doneQuestionNum;
    private String rightRate;
    private String answerRecordId;

    /**
     * Parses on every call, so "12" gives 12 and null gives 0. Any text that is not a decimal
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public String getBeginTime() {
        return begin_time;
    }


    public void setBeginTime(String beginTime) {
        this.begin_time = beginTime;
    }

    public String getEndTime() {
        return end_time;
    }

    public void setEndTime(String endTime) {
        this.end_time = endTime;
    }


    public AnswerRecordStatus getStatus() {
        return status;
    }

    public void setStatus(AnswerRecordStatus status) {
        this.status = status;
    }

    /**
     * Uses the same null-to-0 parsing as getId, so a missing used time reads as 0 rather than
     * null.
     */
    public int getUsedTime() {
        return used_time != null ? Integer.parseInt(used_time) : 0;
    }

    public void setUsedTime(String usedTime) {
        this.used_time = usedTime;
    }

    public String getReviewTime() {
        return review_time;
    }

    public void setReviewTime(String reviewTime) {
        this.review_time = reviewTime;
    }

    public String getReviewUserId() {
        return review_user_id;
    }

    public void setReviewUserId(String reviewUserId) {
        this.review_user_id = reviewUserId;
    }

    public String getAnswerSceneId() {
        return answer_scene_id;
    }

    public void setAnswerSceneId(String answerSceneId) {
        this.answer_scene_id = answerSceneId;
    }

    public String getAssessmentId() {
        return assessment_id;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessment_id = assessmentId;
    }

    /**
     * The setter takes text but this getter returns an int, so a stored "42" reads back as 42.
     */
    public int getAnswerReportId() {
        return answer_report_id != null ? Integer.parseInt(answer_report_id) : 0;
    }

    public void setAnswerReportId(String id) {
        this.answer_report_id = id;
    }

    /**
     * Kept as raw text and never parsed, unlike the counts stored beside it.
     */
    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public String getAnswerRecordId() {
        return answerRecordId;
    }

    public void setAnswerRecordId(String answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    /**
     * Backed by the questionNum field even though the accessor names differ; null reads as 0.
     */
    public int getQuestionCount() {
        return questionNum != null ? Integer.parseInt(questionNum) : 0;
    }

    public void setQuestionCount(String questionNum) {
        this.questionNum = questionNum;
    }

    /**
     * Stored apart from questionNum, so nothing here checks that the done count stays at or below
     * the question count.
     */
    public int getDoneQuestionNum() {
        return doneQuestionNum != null ? Integer.parseInt(doneQuestionNum) : 0;
    }

    public void setDoneQuestionNum(String answerQuestionNum) {
        this.doneQuestionNum = answerQuestionNum;
    }
}
