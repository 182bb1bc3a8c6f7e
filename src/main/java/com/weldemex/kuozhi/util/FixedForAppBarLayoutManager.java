/*
 * Extends LinearLayoutManager with only the context constructor, so lists lay out vertically and
 * unreversed by default.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 放在 AppBarLayout 下的列表的布局
 */
public class FixedForAppBarLayoutManager extends LinearLayoutManager {

    public FixedForAppBarLayoutManager(Context context) {
        super(context);
    }
}
