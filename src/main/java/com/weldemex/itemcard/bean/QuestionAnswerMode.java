/*
 * Maps each question answer mode to a display label and finds a label by the constant's
 * declaration position.
 */
package com.weldemex.itemcard.bean;

public enum QuestionAnswerMode {

    single_choice("单选题"),
    choice("多选题"),
    uncertain_choice("不定项选择题"),
    true_false("判断题"),
    text("填空题"),
    rich_text("问答题"),
    empty("题目已删除");

    public String answerMode;

    QuestionAnswerMode(String answerMode) {
        this.answerMode = answerMode;
    }

    /**
     * Scans values() for the matching ordinal, so reordering constants changes results: 3 yields
     * true_false's label, while a negative or out-of-range index yields null.
     */
    public static String getAnswerMode(int ordinal) {
        for (QuestionAnswerMode questionAnswerMode : QuestionAnswerMode.values()) {
            if (questionAnswerMode.ordinal() == ordinal) {
                return questionAnswerMode.answerMode;
            }
        }
        return null;
    }

}
