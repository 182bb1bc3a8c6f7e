/*
 * Bundles an assessment with its answer scene, record, report, saved response and favorites, and
 * wires them together when the assessment is read. getAssessment passes the scene, the report, the
 * response and a favorite map keyed by question id into the assessment on every call. Those parts
 * should therefore be set before the assessment is read.
 */
package com.weldemex.assessment.bean;

import com.weldemex.itemcard.bean.AnswerSceneBean;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.ItemQuestionFavorite;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class AssessmentDataBean implements Serializable {
    private AssessmentBean assessment;
    private AssessmentResponseBean assessment_response;
    private AnswerSceneBean answer_scene;
    private AnswerRecordBean answer_record;
    private AnswerReportBean answer_report;
    /**
     * Held as an int of its own, separate from the answer_record bean.
     */
    private int answerRecordId;
    private List<ItemQuestionFavorite> questionFavorite;

    /**
     * Each call repeats the wiring and sets question indices, sizes and favorites again.
     * assessment and answer_scene must be non-null.
     */
    public AssessmentBean getAssessment() {
        assessment.setAnswerReportAnAssessmentResponse(getAnswerScene(), getAnswerReport(), getAssessmentResponse(), getQuestionFavorite());
        return assessment;
    }

    public void setAssessment(AssessmentBean assessment) {
        this.assessment = assessment;
    }

    public AssessmentResponseBean getAssessmentResponse() {
        return assessment_response;
    }

    public void setAssessmentResponse(AssessmentResponseBean assessmentResponse) {
        this.assessment_response = assessmentResponse;
    }

    public AnswerSceneBean getAnswerScene() {
        return answer_scene;
    }

    public void setAnswerScene(AnswerSceneBean answerScene) {
        this.answer_scene = answerScene;
    }

    public AnswerRecordBean getAnswerRecord() {
        return answer_record;
    }

    public void setAnswerRecord(AnswerRecordBean answerRecord) {
        this.answer_record = answerRecord;
    }

    public AnswerReportBean getAnswerReport() {
        return answer_report;
    }

    public void setAnswerReport(AnswerReportBean answerReport) {
        this.answer_report = answerReport;
    }

    public void setAnswerRecordId(int answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    public int getAnswerRecordId() {
        return answerRecordId;
    }

    /**
     * Builds a new map on each call, keyed by question id in list order. A repeated id keeps the
     * last entry, and a null list gives an empty map.
     */
    public LinkedHashMap<String, ItemQuestionFavorite> getQuestionFavorite() {
        LinkedHashMap<String, ItemQuestionFavorite> map = new LinkedHashMap<>();
        if (questionFavorite == null) {
            return map;
        }

        for (ItemQuestionFavorite itemQuestionFavorite : questionFavorite) {
            map.put(itemQuestionFavorite.getQuestionId(), itemQuestionFavorite);
        }
        return map;
    }

    public void setQuestionFavorite(List<ItemQuestionFavorite> questionFavorite) {
        this.questionFavorite = questionFavorite;
    }

    /**
     * Reads the assessment field directly rather than through getAssessment, so no wiring runs
     * first.
     */
    public void hideItemFavoriteView() {
        for (AssessmentSectionBean mSection : assessment.getSections()) {
            for (ItemQuestion itemQuestion : mSection.getItemQuestions()) {
                itemQuestion.hideItemFavoriteView();
            }
        }
    }
}
