/*
 * Holds one item's answers as a list of per-question responses; getQuestionResponsesMap turns them
 * into a map keyed by question id, which Item.setItemResponse uses to match answers to questions.
 */
package com.weldemex.itemcard.bean;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;

public class ItemResponse implements Serializable {

    private String item_id;
    private List<QuestionResponse> question_responses;

    public String getItemId() {
        return item_id;
    }

    public void setItemId(String item_id) {
        this.item_id = item_id;
    }

    public List<QuestionResponse> getQuestionResponses() {
        return question_responses;
    }

    public void setQuestionResponses(List<QuestionResponse> question_responses) {
        this.question_responses = question_responses;
    }

    public LinkedTreeMap<String, QuestionResponse> getQuestionResponsesMap() {
        LinkedTreeMap<String, QuestionResponse> responseMap = new LinkedTreeMap<>();
        // A null list gives an empty map, and a later response with the same question id replaces
        // an earlier one.
        if (question_responses != null) {
            for (QuestionResponse questionResponse : question_responses) {
                responseMap.put(questionResponse.getQuestionId(), questionResponse);
            }
        }

        return responseMap;
    }
}
