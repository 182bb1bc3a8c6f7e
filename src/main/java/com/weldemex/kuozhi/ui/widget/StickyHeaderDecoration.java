/*
 * Draws a pinned copy of the current section header over a RecyclerView after its items. Through
 * StickyHeaderInterface the adapter maps the top visible item to its header, supplies that
 * header's layout and binds its data. A fresh view is inflated, measured and drawn on every pass.
 * When the next header's row reaches the pinned header's bottom edge, the copy is pushed up by the
 * overlap.
 */
package com.weldemex.kuozhi.ui.widget;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the topmost visible section pinned at the top of the list; the next header pushes it up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface StickyHeaderInterface {

        /**
         * A negative result means the item has no header, and nothing is drawn.
         */
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }

    private final StickyHeaderInterface mListener;

    public StickyHeaderDecoration(StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topPosition = parent.getChildAdapterPosition(topChild);
        if (topPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topPosition);
        if (headerPosition < 0) {
            return;
        }
        // Inflating against parent without attaching gives the view layout params, which
        // fixLayoutSize reads.
        View header = LayoutInflater.from(parent.getContext()).inflate(mListener.getHeaderLayout(headerPosition), parent, false);
        mListener.bindHeaderData(header, headerPosition);
        fixLayoutSize(parent, header);

        View contact = getChildInContact(parent, header.getBottom());
        c.save();
        if (contact != null && mListener.isHeader(parent.getChildAdapterPosition(contact))) {
            // The contact row's top is at most the header height here, so the shift is upward:
            // height 40 and a next header at top 30 move the pinned one up 10 px.
            c.translate(0, contact.getTop() - header.getHeight());
        }
        header.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        // Width fills the parent minus its horizontal padding unless the params ask otherwise;
        // height is unconstrained, so the header takes its own measured height.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidth, childHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
