/*
 * Feeds a RecyclerView grid of picked images and adds one extra "+" cell for picking more until
 * the list reaches mMaxImageCount. getItemCount and onBindViewHolder share one rule. When the size
 * equals the maximum, every cell shows an image. Otherwise, positions below the size show images
 * and the last position shows the "+" panel. Tapping a cell's close icon hands that cell's item to
 * the ImageRemoveClickListener. The adapter never edits the list itself; only setData swaps it and
 * redraws the grid.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.selector.MultiSelectorItem;

import java.util.List;

import utils.GlideApp;

public class MultiSelectorGridAdapter extends RecyclerView.Adapter<ThreadPostActivity.GridImageHolder> {

    private Context                  mContext;                 //上下文
    private List<MultiSelectorItem>  mItems;                   //数据集合
    private int                      mItemHeight;//图片单元格的高度
    private int                      mMaxImageCount;//最大图片选择数量
    private ImageRemoveClickListener mImageRemoveClickListener;

    public MultiSelectorGridAdapter(Context context, List<MultiSelectorItem> items, int maxImageCount, int itemHeight) {
        mContext = context;
        mItems = items;
        mMaxImageCount = maxImageCount;
        mItemHeight = itemHeight;
    }

    /**
     * Replaces the list reference without copying it and rebinds every cell.
     */
    public void setData(List<MultiSelectorItem> selected) {
        mItems = selected;
        notifyDataSetChanged();
    }

    public void setImageRemoveClickListener(ImageRemoveClickListener listener) {
        mImageRemoveClickListener = listener;
    }

    @Override
    public ThreadPostActivity.GridImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view; the holder is given mItemHeight for each new cell.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_selector_grid, null);
        return new ThreadPostActivity.GridImageHolder(view, mItemHeight);
    }

    @Override
    public void onBindViewHolder(ThreadPostActivity.GridImageHolder holder, int position) {
        //已选满时每个位置都显示已选图片；未选满时最后一位显示 + 号，其余位置显示已选图片和删除角标
        if (mItems.size() == mMaxImageCount) {
            holder.rlSelectMulti.setVisibility(View.GONE);
            holder.ivClose.setVisibility(View.VISIBLE);
            holder.ivSelectedImage.setVisibility(View.VISIBLE);
            MultiSelectorItem item = mItems.get(position);
            GlideApp.with(mContext).load(item.getPath()).into(holder.ivSelectedImage);
            // The click listener is set again on every bind, so a recycled holder removes the item
            // it currently shows.
            holder.ivClose.setOnClickListener(view -> {
                if (mImageRemoveClickListener != null) {
                    mImageRemoveClickListener.onRemove(item);
                }
            });
            // A full grid has no "+" cell, so the position check below is skipped.
            return;
        }
        if (position < mItems.size()) {
            holder.rlSelectMulti.setVisibility(View.GONE);
            holder.ivClose.setVisibility(View.VISIBLE);
            holder.ivSelectedImage.setVisibility(View.VISIBLE);
            MultiSelectorItem item = mItems.get(position);
            GlideApp.with(mContext).load(item.getPath()).into(holder.ivSelectedImage);
            holder.ivClose.setOnClickListener(view -> {
                if (mImageRemoveClickListener != null) {
                    mImageRemoveClickListener.onRemove(item);
                }
            });
        } else {
            //这里其特殊情况，代表已经是最后一位了，显示去选择图片的position=+号的位置
            holder.rlSelectMulti.setVisibility(View.VISIBLE);
            // Hides the image and close icon because a recycled holder may still show them from an
            // earlier image cell.
            holder.ivClose.setVisibility(View.GONE);
            holder.ivSelectedImage.setVisibility(View.GONE);
        }
    }

    //这里需要注意也需要和onBindViewHolder处理的case一致
    @Override
    public int getItemCount() {
        // Example: with a maximum of 9, three items give 4 cells (images at 0 to 2, "+" at 3), and
        // nine items give 9 image cells.
        if (mItems.size() == mMaxImageCount) {
            return mMaxImageCount;
        }
        //未选满时最后一位留给 + 号，所以总数需要多计算一位
        return mItems.size() + 1;
    }

    //自定义的回调接口，为了响应每一个单元格中selectedimage点击的时候，对其进行处理(remove)
    public interface ImageRemoveClickListener {
        /**
         * Receives the bound item object, not its position.
         */
        void onRemove(MultiSelectorItem item);
    }
}
