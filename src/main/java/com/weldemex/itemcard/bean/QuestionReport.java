/*
 * Serializable report for one answered question, with score fields held as strings. The getters
 * turn a null score into 0 and a null response into an empty list.
 */
package com.weldemex.itemcard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionReport implements Serializable {
    private String id;
    private String question_id;
    private String total_score;
    private String score;
    private List<String> response;
    private QuestionReportStatus status;
    private String comment;

    public String getQuestionId() {
        return question_id;
    }

    public QuestionReportStatus getStatus() {
        return status;
    }

    public void setStatus(QuestionReportStatus status) {
        this.status = status;
    }

    public Double getScore() {
        // A missing score reads as 0. A non-numeric string throws NumberFormatException.
        return score != null ? Double.parseDouble(score) : 0;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<String> getResponse() {
        // A null response becomes a new empty list, so additions to it are not kept in the report.
        return response == null ? new ArrayList<>() : response;
    }

    public String getComment() {
        return comment;
    }
}
