/*
 * Text view subclass with only the three standard constructors, each passing its arguments
 * straight to AppCompatTextView; its typeface and text come from its layout or callers.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Icon-font text view (icons are characters of the icon font).
 */
public class ESNewIconView extends AppCompatTextView {

    public ESNewIconView(Context context) {
        super(context);
    }

    public ESNewIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ESNewIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
