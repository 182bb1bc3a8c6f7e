/*
 * Frame that sets its own elevation to 4 dp in pixels, so the system draws a shadow beneath it; at
 * density 3 that is 12 px.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame drawn with a shadow (elevation) under its content.
 */
public class ESShadowLayout extends FrameLayout {

    public ESShadowLayout(Context context) {
        this(context, null);
    }

    public ESShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
