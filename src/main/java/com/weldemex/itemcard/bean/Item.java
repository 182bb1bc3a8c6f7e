/*
 * Models one exam item that owns its questions and pushes item-level data down to them.
 * setItemReport and setItemResponse look up each question's report or answer by question id and
 * store it on that question. setShowResult sets the flag on every question, and getItemResponse
 * gathers the answers back from the questions into a new ItemResponse. getQuestions never returns
 * null, because a missing list is replaced by a one-question placeholder.
 */
package com.weldemex.itemcard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Item implements Serializable {

    private String id;
    private String bank_id;
    private String category_id;
    private String difficulty;
    private String material;
    private String analysis;
    private ItemType type;
    private String section_id;
    private String isDelete; //是否删除，有1 没有 0。
    private List<ItemQuestion> questions;
    private List<Object> attachments;
    private ItemReport itemReport;
    private ItemResponse itemResponse; //填写的答案
    private boolean exerciseMode; //是否是练习模式
    private boolean isShowFavoriteMode; //是否展示收藏question

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankId() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getCategoryId() {
        return category_id;
    }

    public void setCategoryId(String category_id) {
        this.category_id = category_id;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * A null material reads as an empty string, so callers can use the result without a null
     * check.
     */
    public String getMaterial() {
        return material == null ? "" : material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public List<Object> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    /**
     * While questions is null, the placeholder list is built anew on every call, so changes made
     * to its question, such as a show-result flag, are not kept between calls.
     */
    public List<ItemQuestion> getQuestions() {
        if (questions == null) {
            return mockEmptyItems();
        }
        return questions;
    }

    public void setQuestions(List<ItemQuestion> questions) {
        this.questions = questions;
    }

    /**
     * Example: "3" gives 3 and null gives 0; a non-numeric id throws NumberFormatException.
     */
    public int getSectionId() {
        if (section_id != null) {
            return Integer.parseInt(section_id);
        }
        return 0;
    }

    public void setSectionId(String section_id) {
        this.section_id = section_id;
    }

    /**
     * True only for the exact string "1"; null or any other value reads as not deleted.
     */
    public boolean getIsDelete() {
        if ("1".equals(isDelete)) {
            return true;
        }
        return false;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * The placeholder question has the empty answer mode, is marked as belonging to a deleted item
     * and carries this item's id.
     */
    private List<ItemQuestion> mockEmptyItems() {
        List<ItemQuestion> itemQuestions = new ArrayList<>();
        ItemQuestion itemQuestion = new ItemQuestion();
        itemQuestion.setAnswerMode(QuestionAnswerMode.empty);
        itemQuestion.setIsItemDelete("1");
        itemQuestion.setItemId(getId());
        itemQuestions.add(itemQuestion);
        return itemQuestions;
    }


    public void setItemReport(ItemReport itemReport) {
        this.itemReport = itemReport;
        if (itemReport == null) {
            return;
        }
        // Each question gets the report with its own id, or null when the report has none for it;
        // the map is rebuilt from the report for every question.
        for (ItemQuestion itemQuestion : this.getQuestions()) {
            itemQuestion.setItemQuestionReport(itemReport.getQuestionReportsMap().get(itemQuestion.getId()));
        }
    }

    public void setItemResponse(ItemResponse response) {
        this.itemResponse = response;
        if (response == null) {
            return;
        }
        // Every question's setItemQuestionResponse is called even when the lookup finds nothing,
        // and that call also marks the question as continuing an answer.
        for (ItemQuestion itemQuestion : this.getQuestions()) {
            itemQuestion.setItemQuestionResponse(response.getQuestionResponsesMap().get(itemQuestion.getId()));
        }
    }

    public ItemReport getItemReport() {
        return itemReport;
    }

    public ItemResponse getItemResponse() {
        // The field is replaced on each call, so what setItemResponse stored is not what comes
        // back; the result has one entry per question in question order, each taken from
        // ItemQuestion.getItemQuestionResponse, which never returns null.
        itemResponse = new ItemResponse();
        List<QuestionResponse> questionResponseList = new ArrayList<>();
        for (ItemQuestion itemQuestion : this.getQuestions()) {
            questionResponseList.add(itemQuestion.getItemQuestionResponse());
        }
        itemResponse.setItemId(this.getId());
        itemResponse.setQuestionResponses(questionResponseList);
        return itemResponse;
    }

    /**
     * The value is kept in exerciseMode and read back by isQuestionMarkerMode.
     */
    public void setQuestionMarkerMode(boolean isExerciseMode) {
        this.exerciseMode = isExerciseMode;
    }

    public boolean isQuestionMarkerMode() {
        return this.exerciseMode;
    }


    /**
     * The flag is not stored on the item; it is passed only to the questions present at call time.
     */
    public void setShowResult(boolean isShowResult) {
        for (ItemQuestion itemQuestion : this.getQuestions()) {
            itemQuestion.setShowResult(isShowResult);
        }
    }

    public void setShowFavoriteMode(boolean isShowFavoriteMode) {
        this.isShowFavoriteMode = isShowFavoriteMode;
    }

    public boolean isShowFavoriteMode() {
        return this.isShowFavoriteMode;
    }
}
