/*
 * Question where one or more options may be picked; it behaves exactly as ChoiceWidget and adds no
 * state or behaviour of its own.
 */
package com.weldemex.itemcard.components.response.widget;

import android.content.Context;

import com.weldemex.itemcard.bean.ItemQuestion;

/**
 * 不定项选择题：可选一项或多项
 */
public class UncertainChoiceWidget extends ChoiceWidget {

    public UncertainChoiceWidget(Context context, ItemQuestion itemQuestion) {
        super(context, itemQuestion);
    }
}
