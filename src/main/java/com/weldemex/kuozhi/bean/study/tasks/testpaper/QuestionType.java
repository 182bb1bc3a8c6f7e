/*
 * Question kinds in a test paper, each paired with a fixed Chinese display title returned by
 * title().
 */
package com.weldemex.kuozhi.bean.study.tasks.testpaper;

public enum QuestionType {
    single_choice("单选题"), choice("多选题"), uncertain_choice("不定项选择题"), determine("判断题"),
    fill("填空题"), essay("问答题"), material("材料题");

    private final String mTitle;

    QuestionType(String title) {
        mTitle = title;
    }

    public String title() {
        return mTitle;
    }
}
