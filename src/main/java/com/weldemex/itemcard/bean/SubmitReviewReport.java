/*
 * Collects what a reviewer submits for one report, namely the report id, grade, comment and
 * per-question reports, and checks whether any question is still awaiting review.
 */
package com.weldemex.itemcard.bean;

import java.io.Serializable;
import java.util.List;

public class SubmitReviewReport implements Serializable {
    private String report_id;
    private String grade;
    private String comment;
    private List<QuestionReport> question_reports;

    public String getReportId() {
        return report_id;
    }

    public void setReportId(String report_id) {
        this.report_id = report_id;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<QuestionReport> getQuestionReports() {
        return question_reports;
    }

    public void setQuestionReports(List<QuestionReport> question_reports) {
        this.question_reports = question_reports;
    }

    /**
     * Returns false as soon as any question report has status reviewing; an empty list returns
     * true, and the list must be set first because a null list throws when iterated.
     */
    public boolean isAllQuestionsReviewed() {
        for (QuestionReport questionReport : getQuestionReports()) {
            if (questionReport.getStatus() == QuestionReportStatus.reviewing) {
                return false;
            }
        }
        return true;
    }
}
