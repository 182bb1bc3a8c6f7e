/*
 * Holds the scored report for one answer record, with the reports of its sections nested beneath
 * it. Score, review time and right-question count are kept as text and parsed on read, giving 0
 * when null. Two helpers reshape the nested section list: one indexes it by section id, and the
 * other flattens the section, item and question levels into one list of question reports. A nested
 * Grade enum gives each grade a display label and maps a position back to that label.
 */
package com.weldemex.assessment.bean;

import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.itemcard.bean.QuestionReport;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerReportBean implements Serializable {
    private String id;
    private String assessment_id;
    private String answer_record_id;
    private String total_score;
    private String score;
    private String right_question_count;
    private String right_rate;
    private String review_time;
    private String review_user_id;
    private String comment;
    private List<SectionReportBean> section_reports;
    private Grade grade;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssessmentId() {
        return assessment_id;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessment_id = assessmentId;
    }

    public String getAnswerRecordId() {
        return answer_record_id;
    }

    public void setAnswerRecordId(String answerRecordId) {
        this.answer_record_id = answerRecordId;
    }

    public String getTotalScore() {
        return total_score;
    }

    public void setTotalScore(String totalScore) {
        this.total_score = totalScore;
    }

    /**
     * Parsed as a float, so "87.5" gives 87.5 and null gives 0. Text that is not a number throws
     * NumberFormatException.
     */
    public float getScore() {
        return score != null ? Float.parseFloat(score) : 0;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRightRate() {
        return right_rate;
    }

    public void setRightRate(String rightRate) {
        this.right_rate = rightRate;
    }

    /**
     * Parsed as a long, so values beyond the int range still fit; null gives 0L.
     */
    public long getReviewTime() {
        return review_time != null ? Long.parseLong(review_time) : 0L;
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

    public List<SectionReportBean> getSectionReports() {
        return section_reports;
    }

    /**
     * Builds a new map on every call, so adding or removing entries leaves section_reports
     * unchanged. Entries keep list order and are keyed by getSectionId(). When two sections share
     * an id, the later one replaces the earlier one, and a null list yields an empty map.
     */
    public LinkedTreeMap<String, SectionReportBean> getSectionReportsMap() {
        LinkedTreeMap<String, SectionReportBean> reportMap = new LinkedTreeMap<>();

        if (section_reports != null) {
            for (SectionReportBean reportBean : section_reports) {
                reportMap.put(reportBean.getSectionId(), reportBean);
            }
        }
        return reportMap;
    }

    public void setSectionReports(List<SectionReportBean> sectionReports) {
        this.section_reports = sectionReports;
    }


    public Grade getGrade() {
        return grade;
    }

    public void setGrade(Grade grade) {
        this.grade = grade;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    /**
     * Null gives 0. AssessmentBean.getWrongQuestionCount subtracts this value from the
     * assessment's question count.
     */
    public int getRightQuestionCount() {
        return right_question_count != null ? Integer.parseInt(right_question_count) : 0;
    }

    public void setRightQuestionCount(String rightQuestionCount) {
        this.right_question_count = rightQuestionCount;
    }

    /**
     * Walks the sections, then their item reports, then each item's question reports, and appends
     * them in that nested order. A null or empty list at any level is skipped rather than
     * throwing. The result is a new list, empty rather than null when there is nothing to collect.
     * For example, two sections whose items hold 2 and 3 question reports give a list of 5, with
     * the first section's 2 at the front.
     */
    public List<QuestionReport> getQuestionReports() {
        List<QuestionReport> questionReports = new ArrayList<>();
        if (getSectionReports() != null && getSectionReports().size() > 0) {
            for (SectionReportBean sectionReport : getSectionReports()) {
                if (sectionReport.getItemReports() != null && sectionReport.getItemReports().size() > 0) {
                    for (ItemReport itemReport : sectionReport.getItemReports()) {
                        if (itemReport.getQuestionReports() != null && itemReport.getQuestionReports().size() > 0) {
                            for (QuestionReport questionRep : itemReport.getQuestionReports()) {
                                questionReports.add(questionRep);
                            }
                        }
                    }
                }
            }
        }
        return questionReports;
    }

    /**
     * Runs the same traversal as getQuestionReports with no extra filter, so both return the same
     * question reports in the same order.
     */
    public List<QuestionReport> getReviewQuestionReports() {
        List<QuestionReport> questionReports = new ArrayList<>();
        if (getSectionReports() != null && getSectionReports().size() > 0) {
            for (SectionReportBean sectionReport : getSectionReports()) {
                if (sectionReport.getItemReports() != null && sectionReport.getItemReports().size() > 0) {
                    for (ItemReport itemReport : sectionReport.getItemReports()) {
                        if (itemReport.getQuestionReports() != null && itemReport.getQuestionReports().size() > 0) {
                            for (QuestionReport questionRep : itemReport.getQuestionReports()) {
                                questionReports.add(questionRep);
                            }
                        }
                    }
                }
            }
        }
        return questionReports;
    }

    /**
     * Grade levels, each with a display label held in the public grade field.
     */
    public enum Grade {
        none("无"),
        excellent("优秀"),
        good("良好"),
        passed("合格"),
        unpassed("不合格");

        public String grade;

        Grade(String grade) {
            this.grade = grade;
        }


        /**
         * Works the same way as AnswerRecordStatus.getAnswerStatus. 0 gives none's label, 4 gives
         * unpassed's, and any other value gives null.
         */
        public static String getGrade(int ordinal) {
            for (Grade status : values()) {
                if (status.ordinal() == ordinal) {
                    return status.grade;
                }
            }
            return null;
        }
    }
}
