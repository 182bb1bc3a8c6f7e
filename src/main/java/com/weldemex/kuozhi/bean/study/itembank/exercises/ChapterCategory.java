/*
 * Serializable bean for one question-bank chapter entry, holding bank and parent ids, depth,
 * weight, item id, question count and an optional latest answer record. Numeric fields are kept as
 * strings and parsed to int on every read, with null giving 0. The two LatestAnswerRecord helpers
 * read progress from the answer record when one exists. Without a record, they fall back to 0 done
 * and the chapter's own question count.
 */
package com.weldemex.kuozhi.bean.study.itembank.exercises;

import com.weldemex.assessment.bean.AnswerRecordBean;

import java.io.Serializable;

public class ChapterCategory implements Serializable {
    private String id;
    /**
     * Snake_case fields are reached only through camelCase accessors, such as getBankId and
     * getParentId.
     */
    private String bank_id;
    private String parent_id;
    private String name;
    private String depth;
    private String weight;
    private String item_id;
    /**
     * Exposed through getQuestionCount and setQuestionCount, not through a question_num accessor.
     */
    private String question_num;
    private AnswerRecordBean latestAnswerRecord;

    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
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

    public int getDepth() {
        return depth != null ? Integer.parseInt(depth) : 0;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public int getWeight() {
        return weight != null ? Integer.parseInt(weight) : 0;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getBankId() {
        return bank_id != null ? Integer.parseInt(bank_id) : 0;
    }

    public void setBankId(String bank_id) {
        this.bank_id = bank_id;
    }

    public int getParentId() {
        return parent_id != null ? Integer.parseInt(parent_id) : 0;
    }

    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getQuestionCount() {
        return question_num != null ? Integer.parseInt(question_num) : 0;
    }

    public void setQuestionCount(String question_num) {
        this.question_num = question_num;
    }

    public AnswerRecordBean getLatestAnswerRecord() {
        return latestAnswerRecord;
    }

    public void setLatestAnswerRecord(AnswerRecordBean latestAnswerRecord) {
        this.latestAnswerRecord = latestAnswerRecord;
    }

    public int getLatestAnswerRecordDoneQuestionNum() {
        // A chapter with no answer record reads as 0 questions done.
        if (getLatestAnswerRecord() != null) {
            return getLatestAnswerRecord().getDoneQuestionNum();
        }
        return 0;
    }

    public int getLatestAnswerRecordQuestionNum() {
        // The record's question count wins whenever a record exists. With no record and
        // question_num "30", the result is 30, so paired with the done helper a display reads 0 of
        // 30.
        if (getLatestAnswerRecord() != null) {
            return getLatestAnswerRecord().getQuestionCount();
        }
        return getQuestionCount();
    }

    public String getItemId() {
        return item_id;
    }

    public void setItemId(String item_id) {
        this.item_id = item_id;
    }
}
