/*
 * AppBarLayout subclass with only the two basic constructors, which pass their arguments straight
 * through, so it behaves like its parent.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar layout of the collapsing detail screens.
 */
public class ScrollableAppBarLayout extends AppBarLayout {

    public ScrollableAppBarLayout(Context context) {
        super(context);
    }

    public ScrollableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
