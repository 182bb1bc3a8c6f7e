/*
 * Holds one assessment's submitted answers: the record and assessment ids, the time used, and a
 * list of section responses. The setters take integers and store them as decimal strings. Read
 * methods either return the list or flatten it into insertion-ordered maps, keyed by section id or
 * by question id across every section and item.
 */
package com.weldemex.assessment.bean;

import com.weldemex.itemcard.bean.ItemResponse;
import com.weldemex.itemcard.bean.QuestionResponse;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssessmentResponseBean implements Serializable {
    private String answer_record_id;
    private String assessment_id;
    private List<SectionResponseBean> section_responses;
    private String used_time;

    public String getAssessmentId() {
        return assessment_id;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessment_id = assessmentId;
    }

    public String getAnswerRecordId() {
        return answer_record_id;
    }

    public void setAnswerRecordId(int answerRecordId) {
        this.answer_record_id = String.valueOf(answerRecordId);
    }

    public String getUsedTime() {
        return used_time;
    }

    /**
     * Stored as text, so setUsedTime(95) makes getUsedTime() return "95".
     */
    public void setUsedTime(int usedTime) {
        this.used_time = String.valueOf(usedTime);
    }

    public List<SectionResponseBean> getSectionResponses() {
        // When no list was set, a new empty list is returned each time, so anything added to it is
        // not kept.
        return section_responses == null ? new ArrayList<>() : section_responses;
    }

    public LinkedTreeMap<String, SectionResponseBean> getSectionResponsesMap() {
        LinkedTreeMap<String, SectionResponseBean> responseMap = new LinkedTreeMap<>();
        if (section_responses != null) {
            for (SectionResponseBean sectionResponse : section_responses) {
                // If two sections share an id, the later one replaces the earlier one's value.
                responseMap.put(sectionResponse.getSectionId(), sectionResponse);
            }
        }
        return responseMap;
    }

    public void setSectionResponses(List<SectionResponseBean> sectionResponses) {
        this.section_responses = sectionResponses;
    }

    public LinkedTreeMap<String, QuestionResponse> getItemQuestionResponse() {
        LinkedTreeMap<String, QuestionResponse> responseMap = new LinkedTreeMap<>();
        for (SectionResponseBean sectionResponse : getSectionResponses()) {

            // Sections with no id or no item responses add nothing to the question map.
            if (sectionResponse == null || sectionResponse.getSectionId() == null || sectionResponse.getItemResponses() == null) {
                continue;
            }
            for (ItemResponse itemResponse : sectionResponse.getItemResponses()) {

                for (QuestionResponse questionResponse : itemResponse.getQuestionResponses()) {
                    // Entries with no id, or flagged by isAnswerNotResponse, are left out. A
                    // repeated question id keeps the last response met.
                    if (questionResponse == null || questionResponse.getQuestionId() == null || questionResponse.isAnswerNotResponse()) {
                        continue;
                    }
                    responseMap.put(questionResponse.getQuestionId(), questionResponse);
                }
            }

        }
        return responseMap;
    }
}
