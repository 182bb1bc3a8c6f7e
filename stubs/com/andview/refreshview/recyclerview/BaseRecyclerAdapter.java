// Stand-in for the XRefreshView library's BaseRecyclerAdapter: a RecyclerView adapter with an optional header view and load-more footer around the items.
package com.andview.refreshview.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private View mHeaderView;
    private View mFooterView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public View setHeaderView(int layoutId, RecyclerView recyclerView) {
        View header = LayoutInflater.from(recyclerView.getContext())
                .inflate(layoutId, new FrameLayout(recyclerView.getContext()), false);
        setHeaderView(header, recyclerView);
        return header;
    }

    public void setHeaderView(View headerView, RecyclerView recyclerView) {
        detach(mHeaderView);
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setCustomLoadMoreView(View footerView) {
        detach(mFooterView);
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    private int getStart() {
        return mHeaderView == null ? 0 : 1;
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public int getItemCount() {
        return getStart() + getAdapterItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            detach(mHeaderView);
            return getViewHolder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            detach(mFooterView);
            return getViewHolder(mFooterView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindViewHolder((VH) holder, position - getStart(), true);
        }
    }
}
