/*
 * Callbacks for turning item-card pages by item position and for reporting which question is now
 * current.
 */
package com.weldemex.assessment.listener;

import com.weldemex.itemcard.bean.ItemQuestion;

public interface ItemCardAdapterListener {
    boolean onPrevPage(int itemPosition);

    boolean onNextPage(int itemPosition);

    void setQuestionIndex(ItemQuestion itemQuestion);
}
