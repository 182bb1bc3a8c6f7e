/*
 * Shows membership-tier cards in a RecyclerView from a list given to setData. Each card has a
 * background image, a name and a summary of free courses and classrooms. Binding sizes the card
 * from its layout width, fills the views and sends a click to the tier's page by id. Until setData
 * is called the list is null, and getItemCount counts that as zero items.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.util.RouterHelper;

import java.util.List;

import utils.GlideApp;
import utils.GlideRequests;

public class DiscoverVipItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DiscoverItemRes.Vip.ItemsBean> mItems;
    private GlideRequests mGlideRequests;
    private Context mContext;

    public DiscoverVipItemAdapter(Context context) {
        super();
        mContext = context;
        mGlideRequests = GlideApp.with(context);
    }

    public void setData(List<DiscoverItemRes.Vip.ItemsBean> items) {
        // Keeps the caller's list by reference and redraws every row.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_discover_vip_subitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates this holder type, so the cast holds.
        ViewHolder viewHolder = (ViewHolder) holder;
        adjustImageSize(viewHolder, position);
        DiscoverItemRes.Vip.ItemsBean item = mItems.get(position);
        mGlideRequests.load(item.background).into(viewHolder.ivBackground);
        viewHolder.tvName.setText(item.name);
        viewHolder.tvDes.setText(getDes(item));
        // A click opens the page for this item's id through the shared router.
        viewHolder.itemView.setOnClickListener(v -> RouterHelper.getInstance().toVipPage(mContext, item.id));
    }

    private void adjustImageSize(ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.flContainer.getLayoutParams();
        // Height follows the layout width at 96:208; e.g. a width of 416 px gives 416 * 96 / 208 =
        // 192 px.
        params.height = params.width * 96 / 208;
        holder.flContainer.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    private String getDes(DiscoverItemRes.Vip.ItemsBean item) {
        // For 3 courses and 2 classrooms this builds "3门课程 2门班级". A zero count drops its part: 0
        // and 2 give "2门班级", 3 and 0 keep the trailing space after "3门课程", and both zero give an
        // empty string.
        StringBuilder builder = new StringBuilder();
        if (item.freeCourseNum > 0) {
            builder.append(item.freeCourseNum + "门课程" + " ");
        }

        if (item.freeClassroomNum > 0) {
            builder.append(item.freeClassroomNum + "门班级");
        }
        return builder.toString();
    }

    /**
     * A non-static inner holder; its views are found once for each inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View flContainer;
        ImageView ivBackground;
        TextView tvName;
        TextView tvDes;

        public ViewHolder(View itemView) {
            super(itemView);
            flContainer = itemView.findViewById(R.id.flContainer);
            ivBackground = itemView.findViewById(R.id.ivBackground);
            tvName = itemView.findViewById(R.id.tvName);
            tvDes = itemView.findViewById(R.id.tvDes);
        }
    }
}
