/*
 * Serializable progress record for one item bank exercise: done and right question counts, mastery
 * and completion rates, and a nested summary of the exercise itself. Only id, exerciseId,
 * questionBankId and doneQuestionNum are parsed to int on read, returning 0 on null.
 * rightQuestionNum and both rates come back as raw strings, so callers must parse or format them.
 */
package com.weldemex.kuozhi.bean.study.itembank.exercises;

import com.weldemex.kuozhi.bean.Cover;

import java.io.Serializable;

public class StudyItemBankExercise implements Serializable {
    private String id;
    private String exerciseId;
    private String questionBankId;
    private String doneQuestionNum;
    private String rightQuestionNum;
    /**
     * Returned as text with no numeric parsing, unlike the count getters.
     */
    private String masteryRate;
    private String completionRate;
    private ItemBankExercise itemBankExercise;

    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getExerciseId() {
        return exerciseId != null ? Integer.parseInt(exerciseId) : 0;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getQuestionBankId() {
        return questionBankId != null ? Integer.parseInt(questionBankId) : 0;
    }

    public void setQuestionBankId(String questionBankId) {
        this.questionBankId = questionBankId;
    }

    public int getDoneQuestionNum() {
        return doneQuestionNum != null ? Integer.parseInt(doneQuestionNum) : 0;
    }

    public void setDoneQuestionNum(String doneQuestionNum) {
        this.doneQuestionNum = doneQuestionNum;
    }

    public String getMasteryRate() {
        return masteryRate;
    }

    public void setMasteryRate(String masteryRate) {
        this.masteryRate = masteryRate;
    }

    public ItemBankExercise getItemBankExercise() {
        return itemBankExercise;
    }

    public void setItemBankExercise(ItemBankExercise itemBankExercise) {
        this.itemBankExercise = itemBankExercise;
    }

    public String getRightQuestionNum() {
        return rightQuestionNum;
    }

    public void setRightQuestionNum(String rightQuestionNum) {
        this.rightQuestionNum = rightQuestionNum;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    /**
     * Non-static inner class, so every instance holds a hidden reference to its enclosing
     * StudyItemBankExercise. It can only be created through one, as in outer.new
     * ItemBankExercise(). Java serialization of an instance also writes that enclosing object.
     */
    public class ItemBankExercise implements Serializable {
        private String id;
        private String title;
        private Cover cover;

        public int getId() {
            return id != null ? Integer.parseInt(id) : 0;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Cover getCover() {
            return cover;
        }

        public void setCover(Cover cover) {
            this.cover = cover;
        }
    }
}
