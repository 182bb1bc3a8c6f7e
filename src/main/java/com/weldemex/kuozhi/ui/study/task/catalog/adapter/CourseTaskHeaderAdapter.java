/*
 * Backs a row of chapter or unit labels in which one label is selected, and reports taps by
 * position. Items are appended one at a time or cleared. onBindViewHolder stores each row's
 * position in its view tag and marks the label at mSelectPosition as selected, and the shared
 * onClick reads that tag back for the listener.
 */
package com.weldemex.kuozhi.ui.study.task.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录顶部的章/单元标签
 */
public class CourseTaskHeaderAdapter extends RecyclerView.Adapter<CourseTaskHeaderAdapter.HeaderViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<CourseItemBean> mItems = new ArrayList<>();
    /**
     * Index of the highlighted label; it starts at 0 and is not checked against the item count.
     */
    private int mSelectPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public CourseTaskHeaderAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void addItem(CourseItemBean item) {
        mItems.add(item);
        // Each append triggers a full refresh.
        notifyDataSetChanged();
    }

    public void clearAllItem() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setSelectItem(int position) {
        mSelectPosition = position;
        // A whole-list refresh, so both the previously and the newly selected labels redraw.
        notifyDataSetChanged();
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_header, parent, false);
        // This adapter is the one shared listener for every created view; the position comes from
        // the tag set at bind time.
        view.setOnClickListener(this);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.tvHeader.setText(mItems.get(position).title);
        holder.tvHeader.setSelected(position == mSelectPosition);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Reads the position stored at the latest bind; clicks are dropped while no listener
            // is set.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        HeaderViewHolder(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tv_header);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
