/*
 * Adds no behaviour to the platform divider decoration; the constructor passes the context and
 * orientation straight through.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * 问答列表的分割线
 */
public class ThreadItemDivider extends DividerItemDecoration {

    public ThreadItemDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
