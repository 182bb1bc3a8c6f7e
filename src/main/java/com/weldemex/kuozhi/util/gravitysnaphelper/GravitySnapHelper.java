/*
 * Snaps a RecyclerView so the target item's start edge lines up with the list's padded start, and
 * reports the snapped adapter position once scrolling goes idle. findSnapView picks the target,
 * and calculateDistanceToFinalSnap measures the scroll needed. The scroll listener reports new
 * positions. The scroll methods move the list directly and record the target so the next idle
 * state does not report it again.
 */
package com.weldemex.kuozhi.util.gravitysnaphelper;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 把列表项对齐到起始边，停下时回调对齐项的位置
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int mGravity;
    /**
     * When false, no snap target is returned once the last item is fully visible, so the list can
     * rest at its end.
     */
    private final boolean mSnapLastItem;
    private final SnapListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Last position reported or scrolled to; it suppresses repeat callbacks for the same item.
     */
    private int mLastSnapPosition = RecyclerView.NO_POSITION;

    public GravitySnapHelper(int gravity, boolean snapLastItem, SnapListener listener) {
        mGravity = gravity;
        mSnapLastItem = snapLastItem;
        mListener = listener;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    // Only the idle state counts, so the callback fires once per settle, not
                    // during drags or flings.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        View view = findSnapView(rv.getLayoutManager());
                        int position = view == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(view);
                        // Null views and unchanged positions are dropped; e.g. settling on item 3
                        // twice reports 3 once.
                        if (position != RecyclerView.NO_POSITION && position != mLastSnapPosition && mListener != null) {
                            mLastSnapPosition = position;
                            mListener.onSnap(position);
                        }
                    }
                }
            });
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
            // The distance is the item's start minus the padded start: an item at 120 px with 16
            // px of padding scrolls 104 px, and the other axis stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        } else {
            OrientationHelper helper = OrientationHelper.createVerticalHelper(layoutManager);
            out[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // Other layout managers fall back to LinearSnapHelper's own choice of target.
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        if (!mSnapLastItem && lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        int completely = lm.findFirstCompletelyVisibleItemPosition();
        // Prefers the first fully visible item and falls back to the first partly visible one when
        // none is fully shown.
        return lm.findViewByPosition(completely != RecyclerView.NO_POSITION ? completely : first);
    }

    public void scrollToPosition(int position) {
        scrollTo(position, false);
    }

    public void smoothScrollToPosition(int position) {
        scrollTo(position, true);
    }

    private void scrollTo(int position, boolean smooth) {
        if (mRecyclerView == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager && mGravity == Gravity.START && !smooth) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else if (smooth) {
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
        // Recorded so the idle state after this scroll does not report the same position through
        // onSnap.
        mLastSnapPosition = position;
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
