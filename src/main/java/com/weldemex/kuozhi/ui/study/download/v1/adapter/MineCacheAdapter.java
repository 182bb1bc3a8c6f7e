/*
 * Lists cached items in a RecyclerView, one row each with a cover, title, count line and
 * size-and-date line. Items of type 2 are classrooms and all others are courses. The type decides
 * the count text and the click target: a classroom opens its cached course list, and a course
 * opens its cache manager.
 */
package com.weldemex.kuozhi.ui.study.download.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.CacheClassRoomBean;
import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.kuozhi.ui.study.download.v2.MineCourseCacheActivity;
import com.weldemex.kuozhi.util.ConvertUtilsEx;

import java.util.ArrayList;
import java.util.List;

import utils.TimeUtils;

/**
 * 我的缓存：课程（type 1）与班级（type 2）
 */
public class MineCacheAdapter extends RecyclerView.Adapter<MineCacheAdapter.ViewHolder> {

    protected Context             mContext;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    protected List<CacheListBean> mDataList = new ArrayList<>();

    public MineCacheAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<? extends CacheListBean> dataList) {
        // Copies the input into a new list, so later changes to the caller's list are not seen
        // until setDataList is called again.
        mDataList = new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_cache, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CacheListBean bean = mDataList.get(position);
        Glide.with(mContext).load(bean.cover).into(holder.ivCover);
        holder.tvTitle.setText(bean.title);
        // A classroom shows cacheNum as a course count. A course shows cachedNum over cacheNum;
        // for example, 3 and 10 give "已缓存3/10个课时".
        if (bean.type == 2) {
            holder.tvNum.setText(String.format("班级 · 已缓存%d门课程", bean.cacheNum));
        } else {
            holder.tvNum.setText(String.format("已缓存%d/%d个课时", bean.cachedNum, bean.cacheNum));
        }
        // Shows the size converted from cacheSize in bytes, then two spaces, then createTime
        // formatted with TimeUtils' default pattern.
        holder.tvSize.setText(ConvertUtilsEx.convertFromBytes(bean.cacheSize) + "  " + TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT, bean.createTime));
        // The listener is set again on every bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener(v -> onItemClick(bean));
    }

    /**
     * Protected so subclasses can change the click target. An item of type 2 must be a
     * CacheClassRoomBean, or the cast throws ClassCastException.
     */
    protected void onItemClick(CacheListBean bean) {
        if (bean.type == 2) {
            MineCourseCacheActivity.toActivity(mContext, ((CacheClassRoomBean) bean).cacheCourseBeanList);
        } else {
            CourseCacheManagerActivity.toActivity(mContext, bean.id, true);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView  tvTitle;
        TextView  tvNum;
        TextView  tvSize;

        ViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvNum = view.findViewById(R.id.tv_num);
            tvSize = view.findViewById(R.id.tv_size);
        }
    }
}
