/*
 * Computes offsets for each item from its span index (always 0 in a plain linear list) and the
 * orientation, then maps them onto the sides of the rect. before and after are the sides across
 * the scroll direction; start and the trailing space lie along it.
 */
package com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even space between the items of a linear or grid list. Along the scroll direction each item is followed by
 * the space (and the first row is preceded by it when paddingStart); across it, the space is shared between the
 * columns, with the outer edges padded when paddingEdgeSide.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private boolean mPaddingEdgeSide = true;
    private boolean mPaddingStart = true;
    private boolean mPaddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        mSpace = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        mPaddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        mPaddingStart = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        mPaddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int orientation = RecyclerView.VERTICAL;
        // Grid is tested first because GridLayoutManager is itself a LinearLayoutManager. Any
        // other manager keeps the defaults of one vertical column.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            spanIndex = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
            orientation = grid.getOrientation();
        } else if (manager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) manager).getOrientation();
        }
        int before;
        int after;
        // With edges padded, spanCount 3 and space 30, column 0 gets 30 and 10, column 1 gets 20
        // and 20, and column 2 gets 10 and 30. Both edges and each gap between columns are 30, and
        // every item gives up 40 of width.
        if (mPaddingEdgeSide) {
            before = mSpace * (spanCount - spanIndex) / spanCount;
            after = mSpace * (spanIndex + 1) / spanCount;
        } else {
            // Without edge padding, the same numbers give column 0 0 and 20, column 1 10 and 10,
            // and column 2 20 and 0. Gaps stay 30, edges are flush, and every item gives up 20.
            // When space isn't divisible by spanCount, integer division can make sides differ by a
            // pixel.
            before = mSpace * spanIndex / spanCount;
            after = mSpace - mSpace * (spanIndex + 1) / spanCount;
        }
        // Only the first spanCount adapter positions get leading space, which matches the first
        // row when each item takes one span.
        int start = mPaddingStart && position < spanCount ? mSpace : 0;
        if (orientation == RecyclerView.VERTICAL) {
            // When vertical, left and right are the across sides, top is the start and the space
            // follows at the bottom; when horizontal, these are swapped.
            outRect.set(before, start, after, mSpace);
        } else {
            outRect.set(start, before, mSpace, after);
        }
    }
}
