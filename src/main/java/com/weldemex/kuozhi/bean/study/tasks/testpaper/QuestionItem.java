/*
 * A test paper question with nested sub-questions and an optional result. Cloning makes a
 * field-by-field shallow copy.
 */
package com.weldemex.kuozhi.bean.study.tasks.testpaper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷中的一道题；材料题的子题在 subs 中，做过的题带 questionResult
 */
public class QuestionItem implements Cloneable, Serializable {

    public int id;
    public QuestionType type;
    public String stem;
    public double score;
    public List<String> metas;
    public List<String> answer;
    public String analysis;
    public ArrayList<QuestionItem> subs;
    public QuestionResult questionResult;

    /**
     * Object.clone copies the fields as they are, so the clone shares the metas, answer and subs
     * lists and the questionResult object with the original. Changing any of them in one copy
     * changes it in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static class QuestionResult implements Serializable {
        /**
         * right, partRight, wrong, noAnswer
         */
        public String status;
        public List<String> answer;
        public double score;
    }
}
