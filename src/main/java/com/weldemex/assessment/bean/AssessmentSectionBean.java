/*
 * Holds one assessment section: its descriptive fields, score rule, items, per-item reports and
 * per-item responses. Report and response data move between the section and its items by item id.
 * Setting a section report or response hands each item its matching entry. getSectionResponse goes
 * the other way and collects every item's current response into a new bean. Items must be set
 * before the report or response, because handing out entries only reaches the items present at
 * that moment.
 */
package com.weldemex.assessment.bean;

import com.weldemex.itemcard.bean.AnswerSceneBean;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.ItemResponse;
import com.weldemex.itemcard.bean.ScoreRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssessmentSectionBean implements Serializable {

    private String id;
    private String name;
    private String seq;
    private String description;
    private String total_score;
    private String assessment_id;
    private String item_count;
    private String question_count;
    private ScoreRule score_rule;
    private List<Item> items;
    private SectionReportBean sectionReport;
    private SectionResponseBean sectionResponse;
    private boolean needScore;
    private AnswerSceneBean answerScene;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTotalScore() {
        return total_score;
    }

    public void setTotalScore(String totalScore) {
        this.total_score = totalScore;
    }

    public String getAssessmentId() {
        return assessment_id;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessment_id = assessmentId;
    }

    public String getItemCount() {
        return item_count;
    }

    public void setItemCount(String itemCount) {
        this.item_count = itemCount;
    }

    /**
     * Derived by flattening the questions on every call, so it tracks the current items. For
     * example, items with 3 and 2 questions give 5. Each call also re-stamps the questions' ids
     * and indices through getItemQuestions.
     */
    public int getQuestionCount() {
        return getItemQuestions().size();
    }

    public void setQuestionCount(String questionCount) {
        this.question_count = questionCount;
    }

    public ScoreRule getScoreRule() {
        return score_rule;
    }

    public void setScoreRule(ScoreRule scoreRule) {
        this.score_rule = scoreRule;
    }

    /**
     * When items is null a fresh empty list is returned each time, so anything added to that list
     * is not kept on the bean.
     */
    public List<Item> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Questions come out in item order and then in question order within each item. The result is
     * a new list, but it holds the same question objects the items own.
     */
    public List<ItemQuestion> getItemQuestions() {
        List<ItemQuestion> result = new ArrayList<>();
        int itemIndex = 0;
        for(Item item : getItems())
        {
            int questionIndex = 0;
            for(ItemQuestion question : item.getQuestions())
            {
                // This changes the shared question objects themselves. Example: item A with two
                // questions and item B with one give A's questions (0,0) and (0,1) and B's
                // question (1,0), as (item index, question index). The question index restarts at
                // 0 for each item.
                question.setItemId(item.getId());
                question.setSectionItemIndex(itemIndex);
                question.setItemQuestionActualIndex(questionIndex);
                result.add(question);
                questionIndex++;
            }
            itemIndex++;
        }

        return result;
    }

    public SectionReportBean getSectionReport() {
        return sectionReport;
    }

    public void setSectionReport(SectionReportBean sectionReport) {
        this.sectionReport = sectionReport;

        // A null report clears the stored reference but leaves the reports already placed on the
        // items untouched.
        if(this.sectionReport == null)
        {
            return;
        }

        for(Item item : getItems())
        {
            // An item whose id has no entry gets null, overwriting any report it held before. If
            // the report list repeats an item id, the later entry wins in the map.
            item.setItemReport(this.sectionReport.getItemReportsMap().get(item.getId()));
        }
    }

    public void setSectionResponse(SectionResponseBean sectionResponse) {
        this.sectionResponse = sectionResponse;

        // As with reports, a null response keeps the items' current responses.
        if(this.sectionResponse == null)
        {
            return;
        }

        for(Item item : getItems())
        {
            // Items without a matching response entry are given null.
            item.setItemResponse(this.sectionResponse.getItemResponsesMap().get(item.getId()));
        }

    }

    // Rebuilds the section response from the current responses of the items.
    public SectionResponseBean getSectionResponse() {

        // Replaces the field on every call, so a bean passed to setSectionResponse is never
        // returned as-is. The list has one entry per item, in item order, and an entry can be null
        // where an item has no response.
        sectionResponse = new SectionResponseBean();
        List<ItemResponse> itemResponses = new ArrayList<>();
        for(Item item : getItems())
        {
            itemResponses.add(item.getItemResponse());
        }
        sectionResponse.setSectionId(this.getId());
        sectionResponse.setItemResponses(itemResponses);
        return sectionResponse;
    }

    public boolean getNeedScore() {
        return needScore;
    }

    public void setNeedScore(boolean needScore) {
        this.needScore = needScore;
    }

    public void setAnswerSceneBean(AnswerSceneBean answerSceneBean) {
        this.answerScene = answerSceneBean;
    }

    public AnswerSceneBean getAnswerScene() {
        return this.answerScene;
    }
}
