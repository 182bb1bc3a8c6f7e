/*
 * Models one question of an item, keeping raw strings and converting them on read, together with
 * view state that callers set: show result, show analysis, self review, favorite view and position
 * indexes. Its answer mode drops to empty when the question is marked deleted.
 * getItemQuestionResponse always returns a response and creates one when none or an empty one is
 * held; for text questions the new one is prefilled with one blank per response point. The
 * favorite record is given this question's id when it has no embedded question.
 */
package com.weldemex.itemcard.bean;

import com.weldemex.itemcard.utils.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemQuestion implements Serializable {

    private String id;
    private String stem;
    private String score;
    private String seq;
    private List<QuestionResponsePoint> response_points;
    private List<String> answer;
    private String analysis;
    private QuestionAnswerMode answer_mode;
    private String itemId;
    private String isItemDelete; //所属Item是否删除
    private String isDelete; //所属的问题是否删除了
    private int itemIndex; //Item 相对当前section中的位置
    private int allQuestionIndex; //Item 相对整个试卷中的位置
    private int allQuestionSize; // 题的总个数
    private int itemQuestionActualIndex; //Item 相对question的位置
    private QuestionReport questionReport;
    private QuestionResponse questionResponse; //填写的答案
    private boolean isShowResult; //是否显示填空、选项的答案
    private boolean needScore; //是否评分
    private boolean manualMarking=false;  //是否人工评分
    private boolean isContinueAnswer; //是否继续答题
    private AnswerSceneBean answerScene;
    private boolean isShowAnalysis; //是否查看解析
    private boolean isSelfReview;    //主观答案查看完答案后选择理解掌握程度
    private ItemQuestionFavorite questionFavorite; //收藏
    /**
     * Starts true and only hideItemFavoriteView changes it, to false; nothing sets it back to
     * true.
     */
    private boolean showFavoriteView = true;  //是否展示收藏view

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStem() {
        // A null stem reads as an empty string; otherwise removePTag is applied on each read, and
        // the field keeps the text as stored.
        if (stem == null) {
            return "";
        }
        return ConvertUtils.removePTag(stem);
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public int getSeq() {
        return seq != null ? Integer.parseInt(seq) : 0;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    /**
     * Example: "2.5" gives 2.5 and null gives 0.0; a non-numeric string throws
     * NumberFormatException.
     */
    public Double getScore() {
        return score != null ? Double.parseDouble(score) : 0;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<QuestionResponsePoint> getResponsePoints() {
        return response_points;
    }

    public void setResponse_points(List<QuestionResponsePoint> response_points) {
        this.response_points = response_points;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public QuestionAnswerMode getAnswerMode() {
        // A deleted question (isDelete "1") reports empty whatever mode was stored, so
        // getTextQuestionEmptyResponse also gives it no blanks.
        if (this.getIsDelete()) {
            return QuestionAnswerMode.empty;
        }
        return answer_mode;
    }

    public void setAnswerMode(QuestionAnswerMode answer_mode) {
        this.answer_mode = answer_mode;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isItemDelete() {
        // True only for "1"; null or any other value gives false.
        return this.isItemDelete != null ? this.isItemDelete.equals("1") : false;
    }

    public void setIsItemDelete(String isItemDelete) {
        this.isItemDelete = isItemDelete;
    }

    public void setSectionItemIndex(int index) {
        this.itemIndex = index;
    }

    public int getSectionItemIndex() {
        return this.itemIndex;
    }

    public void setItemQuestionActualIndex(int index) {
        this.itemQuestionActualIndex = index;
    }

    public int getItemQuestionActualIndex() {
        return this.itemQuestionActualIndex;
    }


    public void setItemQuestionReport(QuestionReport questionReport) {
        this.questionReport = questionReport;
    }

    public void setItemQuestionResponse(QuestionResponse questionResponse) {
        // Any call, even one passing null, marks the question as continuing an answer.
        this.setContinueAnswer(true);
        this.questionResponse = questionResponse;
    }

    public QuestionReport getItemQuestionReport() {
        return this.questionReport;
    }

    public QuestionResponse getItemQuestionResponse() {
        // A held response with no entries is treated the same as none and replaced.
        if (questionResponse == null
                || questionResponse.getResponse().size() == 0) {
            // The new response is stored in the field, so for a text question the same object
            // comes back afterwards; for other modes its list is empty, so the next call replaces
            // it again.
            questionResponse = new QuestionResponse();
            questionResponse.setQuestionId(this.getId());
            questionResponse.setResponse(getTextQuestionEmptyResponse());
        }
        return questionResponse;
    }


    public void setShowResult(boolean isShowResult) {
        this.isShowResult = isShowResult;
    }

    public boolean isShowResult() {
        return this.isShowResult;
    }

    public boolean getNeedScore() {
        return needScore;
    }

    public void setNeedScore(boolean needScore) {
        this.needScore = needScore;
    }

    public boolean getManualMarking() {
        return manualMarking;
    }

    public void setManualMarking(boolean manualMarking) {
        this.manualMarking = manualMarking;
    }

    public boolean getIsDelete() {
        return this.isDelete != null && this.isDelete.equals("1");
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isContinueAnswer() {
        return isContinueAnswer;
    }

    public void setContinueAnswer(boolean continueAnswer) {
        isContinueAnswer = continueAnswer;
    }

    private List<String> getTextQuestionEmptyResponse() {
        List<String> emptyResponse = new ArrayList<>();
        // Example: a text question with three response points gets ["", "", ""]; any other mode
        // gets an empty list.
        if (QuestionAnswerMode.text != this.getAnswerMode()) {
            return emptyResponse;
        }
        for (QuestionResponsePoint responsePoint : this.getResponsePoints()) {
            emptyResponse.add("");
        }
        return emptyResponse;
    }

    public void setAnswerSceneBean(AnswerSceneBean answerScene) {
        this.answerScene = answerScene;
    }

    public AnswerSceneBean getAnswerScene() {
        return this.answerScene;
    }

    public void setShowAnalysis(boolean isShowAnalysis) {
        this.isShowAnalysis = isShowAnalysis;
    }

    public boolean isShowAnalysis() {
        return this.isShowAnalysis;
    }

    public void setSelfReviewResult(boolean isSelfReview) {
        this.isSelfReview = isSelfReview;
    }

    public boolean isSelfReview() {
        return this.isSelfReview;
    }

    /**
     * 获取收藏记录的id
     */
    public int getQuestionFavoriteId() {
        // Example: a favorite id of "42" gives 42 and no favorite gives 0; a non-numeric id throws
        // NumberFormatException.
        if (getQuestionFavorite() != null) {
            return Integer.parseInt(getQuestionFavorite().getQuestionFavoriteId());
        }
        return 0;
    }

    public void setQuestionFavorite(ItemQuestionFavorite questionFavorite) {
        this.questionFavorite = questionFavorite;
    }

    public ItemQuestionFavorite getQuestionFavorite() {
        if (questionFavorite != null && questionFavorite.getQuestion() == null) { //收藏记录没有question时，手动设置questionId
            // With question_id filled in here, ItemQuestionFavorite.getQuestionId takes its first
            // branch and does not read the missing embedded question.
            questionFavorite.setQuestionId(getId());
        }
        return this.questionFavorite;
    }


    /**
     * 隐藏收藏view
     */
    public void hideItemFavoriteView() {
        this.showFavoriteView = false;
    }

    /**
     * 是否显示ItemQuestion 收藏的View
     */
    public boolean isSupportShowFavoriteView() {
        return showFavoriteView;
    }

    public void setAllQuestionIndex(int allQuestionIndex) {
        this.allQuestionIndex = allQuestionIndex;
    }

    public void setAllQuestionSize(int allQuestionSize) {
        this.allQuestionSize = allQuestionSize;
    }

    public int getAllQuestionIndex() {
        return allQuestionIndex;
    }

    public int getAllQuestionSize() {
        return allQuestionSize;
    }
}
