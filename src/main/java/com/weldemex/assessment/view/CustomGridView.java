/*
 * A GridView that, when its height is wrap_content, measures itself with a near-unbounded AT_MOST
 * height. Every row is then counted and the grid grows to show all of its items instead of
 * scrolling; any other height passes through unchanged.
 */
package com.weldemex.assessment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context) {

        super(context);

    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec;
        // 如果gridview的高度是wrap_content,则记算gridview的高度
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Shifting right by 2 keeps the size inside the 30 bits that MeasureSpec leaves beside
            // its two mode bits.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            expandSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
