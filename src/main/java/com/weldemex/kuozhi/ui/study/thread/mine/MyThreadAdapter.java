/*
 * Shows a user's question list in a RecyclerView. setData swaps in a list of MyQAListBean plus a
 * type string and redraws, onBindViewHolder fills each row from its bean, and getItem lets callers
 * look up a row by position without range errors. Rows use MyThreadFragment.ViewHolderThread, so
 * this adapter and that fragment share one row layout. The type string only decides whether the
 * unread badge may appear.
 */
package com.weldemex.kuozhi.ui.study.thread.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;

import java.util.ArrayList;
import java.util.List;

import utils.TimeUtils;

/**
 * 我的问答列表：我提问的（thread）或我回答过的（post）问题
 */
public class MyThreadAdapter extends RecyclerView.Adapter<MyThreadFragment.ViewHolderThread> {

    private Context            mContext;
    private List<MyQAListBean> mList = new ArrayList<>();
    private String             mType;

    public MyThreadAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row; a null list makes
     * getItemCount report zero.
     */
    public void setData(List<MyQAListBean> list, String type) {
        mList = list;
        mType = type;
        notifyDataSetChanged();
    }

    public MyQAListBean getItem(int position) {
        // Returns null instead of throwing for positions outside the list, such as -1 or size().
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public MyThreadFragment.ViewHolderThread onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyThreadFragment.ViewHolderThread(LayoutInflater.from(mContext).inflate(R.layout.item_my_thread, parent, false));
    }

    @Override
    public void onBindViewHolder(MyThreadFragment.ViewHolderThread holder, int position) {
        MyQAListBean bean = mList.get(position);
        // A null or empty title falls back to the content text.
        holder.tvTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getContent() : bean.getTitle());
        holder.tvCourseName.setText(bean.getCourse().getTitle());
        holder.tvTime.setText(TimeUtils.getPostDays(bean.getCreatedTime()));
        // The unread badge shows only in "thread" mode and only for a count above zero; every
        // other row sets it to GONE, which also clears a badge left on a recycled view.
        if ("thread".equals(mType) && bean.getNotReadPostNum() > 0) {
            holder.tvUnread.setVisibility(View.VISIBLE);
            holder.tvUnread.setText(String.valueOf(bean.getNotReadPostNum()));
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
