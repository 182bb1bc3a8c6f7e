/*
 * Describes a saved favorite of a question. Its string fields are returned as stored, except that
 * the creation time is scaled on read and the question id falls back to the embedded question. A
 * nested SimpleAssessment holds a short assessment summary, also kept entirely as strings.
 */
package com.weldemex.itemcard.bean;

import java.io.Serializable;

public class ItemQuestionFavorite implements Serializable {

    private String id;
    private SimpleAssessment assessment;
    private String question_id;
    private ItemQuestion question;
    private String item_id;
    private String target_id;
    private String target_type;
    private String created_time;

    public String getQuestionFavoriteId() {
        return id;
    }

    public void setQuestionFavoriteId(String id) {
        this.id = id;
    }

    public String getTargetType() {
        return target_type;
    }

    public void setTargetType(String target_type) {
        this.target_type = target_type;
    }

    public String getTargetId() {
        return target_id;
    }

    public void setTargetId(String target_id) {
        this.target_id = target_id;
    }

    public String getItemId() {
        return item_id;
    }

    public void setItemId(String item_id) {
        this.item_id = item_id;
    }

    public ItemQuestion getQuestion() {
        return question;
    }

    public void setQuestion(ItemQuestion question) {
        this.question = question;
    }

    public SimpleAssessment getAssessment() {
        return assessment;
    }

    public void setAssessment(SimpleAssessment assessment) {
        this.assessment = assessment;
    }

    public long getCreatedTime() {
        // The stored number is multiplied by 1000, so "5" gives 5000 and null gives 0; a
        // non-numeric value throws NumberFormatException.
        return created_time == null ? 0 : Long.parseLong(created_time) * 1000;
    }

    public void setCreatedTime(String createdTime) {
        this.created_time = createdTime;
    }

    public String getQuestionId() {
        // An explicit question_id wins; otherwise the embedded question's id is used, and with
        // neither present getQuestion() returns null and the call throws NullPointerException.
        // ItemQuestion.getQuestionFavorite fills question_id when the question is missing.
        return question_id == null ? getQuestion().getId() : question_id;
    }

    public void setQuestionId(String question_id) {
        this.question_id = question_id;
    }

    /**
     * Because this is a non-static inner class, each SimpleAssessment can only be created through
     * an enclosing ItemQuestionFavorite instance.
     */
    public class SimpleAssessment implements Serializable {
        private String id;
        private String name;
        /**
         * The score and the question count stay strings and are not parsed here.
         */
        private String total_score;
        private String description;
        private String question_count;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }


        public String getTotalScore() {
            return total_score;
        }

        public void setTotalScore(String total_score) {
            this.total_score = total_score;
        }

        public String getQuestionCount() {
            return question_count;
        }

        public void setQuestionCount(String question_count) {
            this.question_count = question_count;
        }
    }
}
