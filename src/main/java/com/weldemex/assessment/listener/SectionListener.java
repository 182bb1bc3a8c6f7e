/*
 * The same contract as SectionAdapterListener: section page turns by index, each returning whether
 * it moved, plus a setter for the current question.
 */
package com.weldemex.assessment.listener;

import com.weldemex.itemcard.bean.ItemQuestion;

public interface SectionListener {
    /**
     * @return true:翻到上一模块；false：已是第一个模块
     */
    boolean onPrevPage(int sectionIndex);

    /**
     * @return true:翻到下一模块；false：已是最后一个模块
     */
    boolean onNextPage(int sectionIndex);

    void setCurrentItemQuestion(ItemQuestion itemQuestion);
}
