/*
 * Holds an item's score report with its list of per-question reports, and builds a lookup map from
 * that list keyed by question id; Item.setItemReport uses that map to give each question its own
 * report.
 */
package com.weldemex.itemcard.bean;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;

public class ItemReport implements Serializable {

    private String item_id;
    /**
     * The total and the scored value stay strings and are not parsed here.
     */
    private String total_score;
    private String score;
    private String question_count;
    private List<QuestionReport> question_reports;


    public String getItemId() {
        return item_id;
    }

    public void setItemId(String item_id) {
        this.item_id = item_id;
    }

    public String getTotalScore() {
        return total_score;
    }

    public void setTotalScore(String total_score) {
        this.total_score = total_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getQuestionCount() {
        return question_count;
    }

    public void setQuestionCount(String question_count) {
        this.question_count = question_count;
    }

    public List<QuestionReport> getQuestionReports() {
        return question_reports;
    }

    /**
     * A new map is built on each call; a null list gives an empty map, and when two reports share
     * a question id the later one replaces the earlier.
     */
    public LinkedTreeMap<String, QuestionReport> getQuestionReportsMap() {
        LinkedTreeMap<String, QuestionReport> reportMap = new LinkedTreeMap<>();
        if (question_reports != null) {
            for (QuestionReport questionReport : question_reports) {
                reportMap.put(questionReport.getQuestionId(), questionReport);
            }
        }

        return reportMap;
    }

    public void setQuestionReports(List<QuestionReport> question_reports) {
        this.question_reports = question_reports;
    }


}
