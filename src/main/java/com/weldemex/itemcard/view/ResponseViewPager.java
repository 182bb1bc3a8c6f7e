/*
 * ViewPager whose height follows one page. onMeasure finds the child whose Integer tag equals the
 * stored position, measures it with unbounded height and passes that height on as an exact spec.
 * If no child matches, the incoming height spec is used as is. resetHeight changes the position
 * and requests layout.
 */
package com.weldemex.itemcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页变化的 ViewPager
 */
public class ResponseViewPager extends ViewPager {
    /**
     * Starts at 0, so the child tagged 0 decides the height until resetHeight runs.
     */
    private int mCurrentPosition;

    public ResponseViewPager(Context context) {
        super(context);
    }

    public ResponseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        mCurrentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View current = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (indexOfQuestion(child) == mCurrentPosition) {
                current = child;
                break;
            }
        }
        if (current != null) {
            current.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(current.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int indexOfQuestion(View child) {
        Object tag = child.getTag();
        return tag instanceof Integer ? (Integer) tag : -1;
    }
}
