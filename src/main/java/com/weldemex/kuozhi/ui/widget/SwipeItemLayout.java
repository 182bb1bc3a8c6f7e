/*
 * Row frame whose first child slides left by up to the width of the second child, revealing that
 * child as a menu; the offset is kept as the first child's translation. The nested
 * OnSwipeItemTouchListener, added to a RecyclerView, remembers the row under each down event. It
 * claims the gesture once the gesture turns clearly horizontal, moves the row with the finger, and
 * on release snaps the row fully open or shut.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row whose first child (the content) slides left over its second child (a menu at the right).
 * OnSwipeItemTouchListener drives the rows of a RecyclerView.
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
    }

    void slideTo(float offset) {
        if (getChildCount() > 0) {
            // The offset is clamped to [-menu width, 0]. With a 120 px menu, -200 becomes -120 and
            // 30 becomes 0; with no second child the row cannot move.
            getChildAt(0).setTranslationX(Math.max(-getMenuWidth(), Math.min(0, offset)));
        }
    }

    float getOffset() {
        return getChildCount() > 0 ? getChildAt(0).getTranslationX() : 0;
    }

    public void close() {
        slideTo(0);
    }

    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int mTouchSlop;
        private SwipeItemLayout mRow;
        private float mDownX;
        private float mDownY;
        private float mStartOffset;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mRow = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mStartOffset = mRow == null ? 0 : mRow.getOffset();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    // A drag starts only over a swipe row, past the system touch slop, and when
                    // the move is more horizontal than vertical, so vertical scrolls stay with the
                    // list.
                    if (mRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                        mDragging = true;
                    }
                    break;
                default:
                    break;
            }
            // Returning true sends the rest of the gesture to onTouchEvent instead of the row's
            // children.
            return mDragging;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (mRow == null) {
                return;
            }
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mRow.slideTo(mStartOffset + e.getX() - mDownX);
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // The row snaps at the halfway mark: with a 120 px menu, an offset of -70 opens to
                // -120 and -50 closes to 0.
                mRow.slideTo(mRow.getOffset() < -mRow.getMenuWidth() / 2f ? -mRow.getMenuWidth() : 0);
                mDragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
