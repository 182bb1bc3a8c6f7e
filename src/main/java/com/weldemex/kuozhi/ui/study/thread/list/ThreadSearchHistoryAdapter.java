/*
 * Lists saved search keywords, each with a delete button; a deletion removes the entry from both
 * the displayed list and the stored history kept by the thread service. When a deletion empties
 * the list, DeleteListener is notified. The constructor and refresh keep the caller's list object,
 * so removals here mutate that list.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;

import java.util.Iterator;
import java.util.List;

public class ThreadSearchHistoryAdapter extends RecyclerView.Adapter<ThreadListActivity.ThreadSearchHistoryViewHolder> {

    private Context           mContext;
    private List<String>      mList;
    private IThreadService    mThreadService = new ThreadServiceImpl();
    private DeleteListener mDeleteListener;

    public ThreadSearchHistoryAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setDeleteListener(DeleteListener mDeleteListener) {
        this.mDeleteListener = mDeleteListener;
    }

    /**
     * Removes only the first matching entry. The stored history is asked to delete the keyword
     * even if no displayed entry matched. The listener fires only once the list is empty.
     */
    public void delete(String keyword) {
        for (Iterator<String> iterator = mList.iterator(); iterator.hasNext();) {
            String item = iterator.next();
            if (item.equals(keyword)){
                iterator.remove();
                break;
            }
        }
        notifyDataSetChanged();
        mThreadService.deleteSearchHistory(keyword);
        if (mList.size()==0){
            if (mDeleteListener!=null){
                mDeleteListener.onDelete();
            }
        }
    }

    /**
     * Does nothing for a null or empty list, so stored histories are wiped only when some entry
     * was on screen.
     */
    public void clear(){
        if (mList != null){
            if (mList.size() > 0){
                mList.clear();
                notifyDataSetChanged();
                mThreadService.deleteSearchHistories();
            }
        }
    }

    public void refresh(List<String> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ThreadListActivity.ThreadSearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_search_history, null);
        return new ThreadListActivity.ThreadSearchHistoryViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ThreadListActivity.ThreadSearchHistoryViewHolder holder, int position) {
        String historyKeyword = mList.get(position);
        holder.tvHistoryItemName.setText(historyKeyword);
        // The keyword is stored as the button's tag so the shared click handler can read which
        // entry to delete.
        holder.ivDelete.setTag(historyKeyword);
        holder.ivDelete.setOnClickListener((v) -> delete(String.valueOf(v.getTag())));
    }

    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Called after a single deletion leaves the history list empty.
     */
    interface DeleteListener{
        void onDelete();
    }
}
