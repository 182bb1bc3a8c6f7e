/*
 * Holds one learner's answers to a question as a list of strings keyed by question id, and can
 * tell whether anything was actually answered.
 */
package com.weldemex.itemcard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionResponse implements Serializable {
    private String question_id;
    private List<String> response;

    public String getQuestionId() {
        return question_id;
    }

    public void setQuestionId(String question_id) {
        this.question_id = question_id;
    }

    public List<String> getResponse() {
        // Never returns null: an unset list becomes a fresh empty list, which the caller cannot
        // use to store values on this object.
        return response == null ? new ArrayList<String>() : response;
    }

    public void setResponse(List<String> response) {
        this.response = response;
    }

    /**
     * Counts as unanswered unless at least one entry is non-empty, so a list like ["", ""] or no
     * list returns true; a null entry in the list would throw.
     */
    public boolean isAnswerNotResponse() {
        if (getResponse() != null && getResponse().size() > 0) {
            for (String s : getResponse()) {
                if (!s.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }
}
