/*
 * Holds an assessment's sections and prepares the item questions inside them for display and for
 * collecting answers. setAnswerReportAnAssessmentResponse links each section to its report and
 * response by section id and numbers every question across all sections. It also stores the report
 * that getWrongQuestionCount reads, so it must run before the wrong-question view is built.
 * getAssessmentResponseBean gathers each section's current response into a new response object.
 * getWrongAssessmentQuestions builds and caches a filtered copy that holds only questions answered
 * wrongly, partly right or not at all, and the flag setters push their value down to every item
 * question.
 */
package com.weldemex.assessment.bean;

import com.weldemex.itemcard.bean.AnswerSceneBean;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.itemcard.bean.QuestionReport;
import com.weldemex.itemcard.bean.QuestionReportStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AssessmentBean implements Serializable {
    private String id;
    private String bank_id;
    private String name;
    private String description;
    private String total_score;
    private String question_count;
    private String item_count;
    private List<AssessmentSectionBean> sections;

    private AssessmentResponseBean assessmentResponseBean;
    private AnswerReportBean mAnswerReportBean;
    private List<AssessmentSectionBean> wrongSections;
    private boolean isSelfReviewResult;
    private boolean isOnlyShowAll;

    public String getId() {
        return id;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public AssessmentBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getBankId() {
        return bank_id;
    }

    public AssessmentBean setBankId(String bankId) {
        this.bank_id = bankId;
        return this;
    }

    public String getName() {
        return name;
    }

    public AssessmentBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public AssessmentBean setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getTotalScore() {
        return total_score;
    }

    public AssessmentBean setTotalScore(String totalScore) {
        this.total_score = totalScore;
        return this;
    }

    public String getQuestionCount() {
        return question_count;
    }

    public AssessmentBean setQuestionCount(String questionCount) {
        this.question_count = questionCount;
        return this;
    }

    public String getItemCount() {
        return item_count;
    }

    public AssessmentBean setItemCount(String itemCount) {
        this.item_count = itemCount;
        return this;
    }

    public List<AssessmentSectionBean> getSections() {
        return sections;
    }

    public void setSections(List<AssessmentSectionBean> sections) {
        this.sections = sections;
    }

    /**
     * Requires non-null sections, scene and favorite map, and a numeric question_count.
     * answerReport and response may be null, in which case each section keeps the report or
     * response it already had.
     */
    public void setAnswerReportAnAssessmentResponse(AnswerSceneBean mScene, AnswerReportBean answerReport, AssessmentResponseBean response, LinkedHashMap<String, ItemQuestionFavorite> questionFavoriteMap) {
        mAnswerReportBean = answerReport;
        int index = 0;
        for (AssessmentSectionBean mSection : getSections()) {
            if (answerReport != null) {
                // The id map is rebuilt on each pass. A section whose id has no report is given
                // null.
                mSection.setSectionReport(answerReport.getSectionReportsMap().get(mSection.getId()));
            }
            if (response != null) {
                mSection.setSectionResponse(response.getSectionResponsesMap().get(mSection.getId()));
            }
            for (ItemQuestion itemQuestion : mSection.getItemQuestions()) {
                itemQuestion.setAnswerSceneBean(mScene);
                itemQuestion.setNeedScore(mScene.getNeedScore());
                itemQuestion.setManualMarking(mScene.getManualMarking());
                // The index runs across all sections. With sections of 3 and 2 questions, the
                // second section's questions get 3 and 4, not 0 and 1.
                itemQuestion.setAllQuestionIndex(index);
                // The total comes from question_count, not from counting this loop, and the string
                // is parsed once per question.
                itemQuestion.setAllQuestionSize(Integer.parseInt(getQuestionCount()));
                // Only questions found in the map get a favorite; every other question keeps the
                // value it had.
                if (questionFavoriteMap.get(itemQuestion.getId()) != null) {
                    itemQuestion.setQuestionFavorite(questionFavoriteMap.get(itemQuestion.getId()));
                }
                index++;
            }
            mSection.setNeedScore(mScene.getNeedScore());
            mSection.setAnswerSceneBean(mScene);
        }
    }

    /**
     * Unlike setSelfReviewResult, this flag is not stored on the bean, only on the questions.
     */
    public void setShowResult(boolean isShowResult) {
        for (AssessmentSectionBean mSection : getSections()) {
            for (ItemQuestion itemQuestion : mSection.getItemQuestions()) {
                itemQuestion.setShowResult(isShowResult);
            }
        }
    }

    public void setSelfReviewResult(boolean isSelfReviewResult) {
        this.isSelfReviewResult = isSelfReviewResult;
        for (AssessmentSectionBean mSection : getSections()) {
            for (ItemQuestion itemQuestion : mSection.getItemQuestions()) {
                itemQuestion.setSelfReviewResult(isSelfReviewResult);
            }
        }
    }

    /**
     * Builds a new response on each call and overwrites the stored field, so a value given to
     * setAssessmentResponseBean is replaced by the next get. Section responses are listed in
     * section order.
     */
    public AssessmentResponseBean getAssessmentResponseBean() {
        assessmentResponseBean = new AssessmentResponseBean();
        List<SectionResponseBean> sectionResponses = new ArrayList<>();
        for (AssessmentSectionBean mSection : getSections()) {
            sectionResponses.add(mSection.getSectionResponse());
        }
        assessmentResponseBean.setAssessmentId(getId());
        assessmentResponseBean.setSectionResponses(sectionResponses);
        return assessmentResponseBean;
    }

    public void setAssessmentResponseBean(AssessmentResponseBean assessmentResponseBean) {
        this.assessmentResponseBean = assessmentResponseBean;
    }

    /**
     * The first result is cached in wrongSections and returned on every later call, so report
     * changes made after that are not reflected.
     */
    public List<AssessmentSectionBean> getWrongAssessmentQuestions() {
        if (wrongSections != null) {
            return wrongSections;
        }
        // deep copy of the sections via JSON so filtering leaves the originals untouched
        String toJson = new Gson().toJson(getSections());
        List<AssessmentSectionBean> assessmentSectionBeanList = new Gson().fromJson(toJson, new TypeToken<List<AssessmentSectionBean>>() {
        }.getType());
        // Numbering starts again at 0 for the copy. Only the copy is renumbered, so the original
        // questions keep the indices set by setAnswerReportAnAssessmentResponse.
        int index = 0;
        wrongSections = new ArrayList<>();
        for (AssessmentSectionBean assessmentSectionBean : assessmentSectionBeanList) {
            List<Item> items = new ArrayList<>();
            for (Item item : assessmentSectionBean.getItems()) {
                // Deleted items are dropped before any of their questions is checked.
                if (item.getIsDelete()) {
                    continue;
                }
                List<ItemQuestion> questions = new ArrayList<>();
                for (ItemQuestion itemQuestion : item.getQuestions()) {
                    if (itemQuestion == null) {
                        continue;
                    }
                    QuestionReport itemQuestionReport = itemQuestion.getItemQuestionReport();
                    if (itemQuestionReport == null) {
                        continue;
                    }
                    // Questions with any other report status are left out. getStatus() must be
                    // non-null at this point.
                    if (itemQuestionReport.getStatus().equals(QuestionReportStatus.wrong)
                            || itemQuestionReport.getStatus().equals(QuestionReportStatus.part_right)
                            || itemQuestionReport.getStatus().equals(QuestionReportStatus.no_answer)) {
                        questions.add(itemQuestion);
                        itemQuestion.setAllQuestionIndex(index);
                        // The size is the count derived from the report, not the number of
                        // questions kept. For example, question_count "10" with 7 right questions
                        // gives 3.
                        itemQuestion.setAllQuestionSize(getWrongQuestionCount());
                        index++;
                    }
                }
                // Items left with no kept questions are dropped.
                if (questions.size() == 0) {
                    continue;
                }
                item.setQuestions(questions);
                items.add(item);
            }
            // Sections left with no kept items are dropped, so the result contains no empty
            // sections or items.
            if (items.size() == 0) {
                continue;
            }
            assessmentSectionBean.setItems(items);
            wrongSections.add(assessmentSectionBean);
        }
        return wrongSections;
    }

    /**
     * With a report set, subtracts its right-question count from question_count, so "20" with 15
     * right gives 5. Without a report, every question counts as wrong. Non-numeric question_count
     * throws NumberFormatException.
     */
    public int getWrongQuestionCount() {
        if (mAnswerReportBean != null) {
            return Integer.parseInt(getQuestionCount()) - mAnswerReportBean.getRightQuestionCount();
        } else {
            return Integer.parseInt(getQuestionCount());
        }
    }

    public void setIsOnlyShowAll(boolean isOnlyShowAll) {
        this.isOnlyShowAll = isOnlyShowAll;
    }

    public boolean isOnlyShowAll() {
        return isOnlyShowAll;
    }

    public boolean isSelfReviewResult() {
        return isSelfReviewResult;
    }
}
