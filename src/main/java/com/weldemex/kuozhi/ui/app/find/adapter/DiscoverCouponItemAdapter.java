/*
 * Inner list of one coupon section. setData takes the coupon items and redraws. Each row inflates
 * one coupon sub-item layout, and its content view gets the item together with a fixed true flag.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCouponSubItemContentView;

import java.util.List;

public class DiscoverCouponItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list as given. While it is null, getItemCount reports 0, so no bind runs
     * before setData.
     */
    private List<DiscoverItemRes.Coupon.ItemsBean> mItems;

    public DiscoverCouponItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<DiscoverItemRes.Coupon.ItemsBean> items){
        mItems = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_discover_coupon_subitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this class's ViewHolder.
        DiscoverItemRes.Coupon.ItemsBean item = mItems.get(position);
        ((ViewHolder)holder).discoverCouponSubItemContentView.setData(item,true);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        DiscoverCouponSubItemContentView discoverCouponSubItemContentView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The flContent view in the sub-item layout must be a
            // DiscoverCouponSubItemContentView, or the assignment throws ClassCastException.
            discoverCouponSubItemContentView = itemView.findViewById(R.id.flContent);

        }
    }
}
