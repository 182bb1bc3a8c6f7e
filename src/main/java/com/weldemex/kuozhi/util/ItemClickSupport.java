/*
 * Keeps one instance per RecyclerView, stored in the view's tag, so addTo returns the same
 * instance instead of stacking listeners. Every child that attaches gets the one shared click
 * listener, which looks up the child's adapter position at click time and forwards it.
 */
package com.weldemex.kuozhi.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;

/**
 * RecyclerView 的条目点击
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private boolean mHasHeader;

    /**
     * The position is read on each click rather than at bind time, so it follows inserts and
     * moves. NO_POSITION is dropped, and so is position 0 when there is a header.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = mRecyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION && !(mHasHeader && position == 0)) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This replaces any click listener on the item's root view. Children already
                // attached when this is created get it only once they are attached again.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        // This is the same tag key the constructor sets, so the first call creates and registers
        // an instance and later calls reuse it.
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * 第一个条目是列表头时，点击它不回调
     */
    public ItemClickSupport hasHeader(boolean hasHeader) {
        mHasHeader = hasHeader;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
