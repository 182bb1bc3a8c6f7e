/*
 * getItemOffsets and onDraw both ask hasDivider about the same adapter position, so the gap and
 * the line follow one rule. The count is read from the adapter on each call, so after an insert
 * the former last item gets a divider on the next layout.
 */
package com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Line of a given colour and height under each item of a vertical list but the last, inset from the left and
 * right. An OnDrawListener may skip positions.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public interface OnDrawListener {
        boolean isDraw(int position);
    }

    private final Paint mPaint = new Paint();
    private final int   mHeight;
    private final int   mPaddingLeft;
    private final int   mPaddingRight;
    /**
     * The listener is optional; when it is null, every position except the last gets a divider.
     */
    private OnDrawListener mOnDrawListener;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        mPaint.setColor(color);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        mOnDrawListener = onDrawListener;
    }

    /**
     * A missing adapter counts as zero items, and a view with no bound position gets nothing. For
     * example, with 5 items, positions 0 to 3 get dividers unless the listener returns false for
     * some of them.
     */
    private boolean hasDivider(RecyclerView parent, int position) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && position < count - 1
                && (mOnDrawListener == null || mOnDrawListener.isDraw(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, parent.getChildAdapterPosition(view))) {
            // Only the bottom offset grows, which leaves a gap of mHeight below the item for
            // onDraw to fill.
            outRect.bottom = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line's extent respects the list's own padding plus the extra insets; for example,
        // width 1080 with no padding and insets of 30 and 30 draws from 30 to 1050.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                // The line starts at the child's bottom edge, inside the reserved gap. onDraw
                // paints beneath the items.
                int top = child.getBottom();
                c.drawRect(left, top, right, top + mHeight, mPaint);
            }
        }
    }
}
