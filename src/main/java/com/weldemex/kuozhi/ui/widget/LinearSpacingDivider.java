/*
 * Item decoration that reserves a gap of mSize pixels after every item and paints it in one
 * colour. getItemOffsets opens the gap below each item in vertical mode and to its right
 * otherwise. onDraw fills that same gap for each attached child.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a given size and colour between the items of a linear list (orientation as in LinearLayoutManager).
 */
public class LinearSpacingDivider extends RecyclerView.ItemDecoration {

    private final int   mOrientation;
    private final int   mSize;
    private final Paint mPaint = new Paint();

    public LinearSpacingDivider(Context context, int orientation, int size, int color) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, the last one included, so the list also ends with one.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The rect spans the parent's width inside its padding, from the child's bottom
                // down mSize px; bottom 100 and size 2 fill 100 to 102.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
