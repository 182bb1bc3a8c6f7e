/*
 * Shows tag suggestions that match the typed keyword, coloring the keyword inside each name.
 * setKeyword does not trigger a redraw, so the keyword must be set before setData for rows to use
 * it. getItemCount expects a non-null list.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;

import java.util.List;

public class ThreadSearchKeywordMatchAdapter extends RecyclerView.Adapter<ThreadListActivity.SearchKeywordMatchViewHolder> {

    private Context                 mContext;
    private List<ThreadSearchKeyword> mList;
    private String                    mKeyword = "";

    public ThreadSearchKeywordMatchAdapter(Context mContext, List<ThreadSearchKeyword> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setData(List<ThreadSearchKeyword> list){
        mList = list;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword){
        mKeyword = keyword;
    }

    @Override
    public ThreadListActivity.SearchKeywordMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_search_keyword, null);
        return new ThreadListActivity.SearchKeywordMatchViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ThreadListActivity.SearchKeywordMatchViewHolder holder, int position) {
        ThreadSearchKeyword item = mList.get(position);
        // Only the first occurrence is colored: keyword "ab" in "abab" highlights characters 0 to
        // 2.
        if (item.getName().contains(mKeyword)) {
            int start = item.getName().indexOf(mKeyword);
            int end = start + mKeyword.length();
            SpannableString spannableString = new SpannableString(item.getName());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4852")), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvKeyword.setText(spannableString);
        } else {
            holder.tvKeyword.setText(item.getName());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ThreadSearchKeyword getItem(int position){
        return mList.get(position);
    }
}
