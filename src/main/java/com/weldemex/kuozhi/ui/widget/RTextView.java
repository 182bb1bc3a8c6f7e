/*
 * Text view whose setBackgroundColorNormal replaces the background with a new filled shape of the
 * given colour. The shape has a corner radius of 2 dp, which is 4 px at density 2.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view on a rounded background of a given colour.
 */
public class RTextView extends AppCompatTextView {

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColorNormal(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        setBackground(drawable);
    }
}
