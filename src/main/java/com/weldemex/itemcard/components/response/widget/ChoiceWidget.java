/*
 * Multiple-choice question widget: the single-choice widget with isMultipleChoice turned on.
 */
package com.weldemex.itemcard.components.response.widget;

import android.content.Context;

import com.weldemex.itemcard.bean.ItemQuestion;

/**
 * 多选题
 */
public class ChoiceWidget extends SingleChoiceWidget {

    public ChoiceWidget(Context context, ItemQuestion itemQuestion) {
        super(context, itemQuestion);
        // Set after super() returns, so the parent constructor itself still sees the earlier
        // value.
        this.isMultipleChoice = true;
    }
}
