/*
 * Provides a view holder that inflates the given layout using the parent's context.
 */
package com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder inflating its own layout into the list.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        // The parent supplies the layout params, but attachToRoot is false because the
        // RecyclerView adds item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }
}
