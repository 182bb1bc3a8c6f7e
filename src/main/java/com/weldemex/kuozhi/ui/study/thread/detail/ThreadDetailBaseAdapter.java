/*
 * Holds the reply list shared by the detail screen's adapters and offers three ways to change it:
 * append one post, append many, or replace the whole list. Each change is followed by a full
 * data-set refresh. Subclasses supply the view holders and the audio-player methods that the
 * implemented interface requires.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情回复列表的基类：访客看的列表与对话式列表共用的数据
 */
public abstract class ThreadDetailBaseAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH>
        implements ThreadDetailActivity.ThreadDetailAudioPlayer {

    protected Context                mContext;
    protected List<CourseThreadPost> mList = new ArrayList<>();

    public ThreadDetailBaseAdapter(Context context) {
        mContext = context;
    }

    public void add(CourseThreadPost post) {
        mList.add(post);
        notifyDataSetChanged();
    }

    public void addData(List<CourseThreadPost> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh(List<CourseThreadPost> list) {
        // Stores the caller's list itself rather than a copy, so later add and addData calls
        // change that same list.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        // The null check covers a refresh with null, which then reports no items.
        return mList == null ? 0 : mList.size();
    }
}
