/*
 * Carries a section's scoring summary as strings. Score and total score are parsed to Double when
 * read, and the question counts are returned raw. getItemReportsMap indexes the item reports by
 * item id so AssessmentSectionBean.setSectionReport can hand each item its own report.
 */
package com.weldemex.assessment.bean;

import com.weldemex.itemcard.bean.ItemReport;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;

public class SectionReportBean implements Serializable {
    private String section_id;
    private String section_name;
    private String total_score;
    private String score;
    private String question_count;
    private String right_question_num;
    private String wrong_question_num;
    private String reviewing_question_num;
    private String no_answer_question_num;
    private String part_right_question_num;
    private List<ItemReport> item_reports;

    public String getSectionId() {
        return section_id;
    }

    public void setSectionId(String sectionId) {
        this.section_id = sectionId;
    }

    public String getSectionName() {
        return section_name;
    }

    public void setSectionName(String sectionName) {
        this.section_name = sectionName;
    }

    /**
     * A null value reads as 0.0, and otherwise the string is parsed, so "12.5" gives 12.5. A
     * non-numeric string makes Double.parseDouble throw NumberFormatException.
     */
    public Double getTotalScore() {
        if(total_score == null)
        {
            return 0.0;
        }

        return Double.parseDouble(total_score);
    }

    public void setTotalScore(String totalScore) {
        this.total_score = totalScore;
    }

    /**
     * Same rule as getTotalScore: null gives 0.0 and a non-numeric value throws when parsed.
     */
    public Double getScore() {
        if(score == null)
        {
            return 0.0;
        }

        return Double.parseDouble(score);
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * The count fields are neither parsed nor checked; callers get exactly the string that was
     * stored, possibly null.
     */
    public String getQuestionCount() {
        return question_count;
    }

    public void setQuestionCount(String questionCount) {
        this.question_count = questionCount;
    }

    public String getRightQuestionNum() {
        return right_question_num;
    }

    public void setRightQuestionNum(String rightQuestionNum) {
        this.right_question_num = rightQuestionNum;
    }

    public String getWrongQuestionNum() {
        return wrong_question_num;
    }

    public void setWrongQuestionNum(String wrongQuestionNum) {
        this.wrong_question_num = wrongQuestionNum;
    }

    public String getReviewingQuestionNum() {
        return reviewing_question_num;
    }

    public void setReviewingQuestionNum(String reviewingQuestionNum) {
        this.reviewing_question_num = reviewingQuestionNum;
    }

    public String getNoAnswerQuestionNum() {
        return no_answer_question_num;
    }

    public void setNoAnswerQuestionNum(String noAnswerQuestionNum) {
        this.no_answer_question_num = noAnswerQuestionNum;
    }

    public String getPartRightQuestionNum() {
        return part_right_question_num;
    }

    public void setPartRightQuestionNum(String partRightQuestionNum) {
        this.part_right_question_num = partRightQuestionNum;
    }

    public List<ItemReport> getItemReports() {
        return item_reports;
    }

    /**
     * Builds a new map on every call, so changes to the map do not reach item_reports. A null list
     * gives an empty map. Reports keep their list order, and when two reports share an item id the
     * later one replaces the earlier.
     */
    public LinkedTreeMap<String, ItemReport> getItemReportsMap() {
        LinkedTreeMap<String, ItemReport> itemReportLinkedTreeMap = new LinkedTreeMap<>();
        if(item_reports != null) {
            for (ItemReport itemReport : item_reports) {
                itemReportLinkedTreeMap.put(itemReport.getItemId(), itemReport);
            }
        }
        return itemReportLinkedTreeMap;
    }

    public void setItemReports(List<ItemReport> itemReports) {
        this.item_reports = itemReports;
    }
}
