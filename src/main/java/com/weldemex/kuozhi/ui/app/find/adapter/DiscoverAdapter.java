/*
 * Top-level adapter for the discover page, a mixed list in which each DiscoverItemRes is one
 * section. replaceData swaps the whole list, and getItemViewType takes each item's own type index.
 * onCreateViewHolder maps that index to a section layout, and onBindViewHolder maps the same index
 * to a cast of the row's root view plus a call carrying the matching field of the item. The two
 * if-chains have to stay in step: a type with a layout but no bind branch shows unbound, and any
 * unlisted type becomes an empty item_none row that bind skips.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.widget.DisCoverBannerView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCouponView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCourseClassRoomView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverFeatureMenuView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverItemBankExerciseView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverOpenCourseView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverPosterView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverVipView;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的主适配器
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only by the banner branch, the one section given the activity and this adapter.
     */
    private FragmentActivity mActivity;
    /**
     * Owned by the adapter; replaceData copies the caller's items into it instead of keeping that
     * list.
     */
    private List<DiscoverItemRes> dataList = new ArrayList<>();

    public DiscoverAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Clears before copying. Passing this adapter's own list therefore leaves it empty, and a null
     * list throws from addAll after the old rows are already gone.
     */
    public void replaceData(List<DiscoverItemRes> newData) {
        dataList.clear();
        dataList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, it returns RecyclerView's default type instead of indexing into an empty
        // list.
        if (dataList != null && dataList.size() > 0)
            return getItem(position).getItemType();
        else
            return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Course and classroom lists share one layout. Open courses get their own layout, although
        // bind feeds them the same mCourseClassRoom field.
        if (viewType == DiscoverItemRes.Type.slide_show.index) {
            viewHolder = new BaseViewHolder(parent, R.layout.item_discover_banner);
        } else if (viewType == DiscoverItemRes.Type.course_list.index
                || viewType == DiscoverItemRes.Type.classroom_list.index) {
            viewHolder = new BaseViewHolder(parent,
                    R.layout.item_discover_course_classroom);
        } else if (viewType == DiscoverItemRes.Type.open_course_list.index) {
            viewHolder = new BaseViewHolder(parent,
                    R.layout.item_discover_open_course);
        } else if (viewType == DiscoverItemRes.Type.coupon.index) {
            viewHolder = new BaseViewHolder(parent, R.layout.item_discover_coupon);
        } else if (viewType == DiscoverItemRes.Type.poster.index) {
            viewHolder = new BaseViewHolder(parent, R.layout.item_discover_poster);
        } else if (viewType == DiscoverItemRes.Type.vip.index) {
            viewHolder = new BaseViewHolder(parent, R.layout.item_discover_vip);
        } else if (viewType == DiscoverItemRes.Type.graphic_navigation.index) {
            viewHolder = new BaseViewHolder(parent,
                    R.layout.item_discover_feature_menu);
        } else if (viewType == DiscoverItemRes.Type.item_bank_exercise.index) {
            viewHolder = new BaseViewHolder(parent,
                    R.layout.item_discover_item_bank_exercise);
        } else {
            viewHolder = new BaseViewHolder(parent, R.layout.item_none);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            int position) {
        // Each branch casts itemView, so the root of the layout picked for that type must be the
        // named custom view; otherwise bind throws ClassCastException.
        int itemViewType = getItemViewType(position);
        DiscoverItemRes item = getItem(position);

        if (itemViewType == DiscoverItemRes.Type.slide_show.index) {
            //轮播
            ((DisCoverBannerView) holder.itemView).setData(mActivity, item.mBanner,
                    position, this);
        } else if (itemViewType == DiscoverItemRes.Type.course_list.index
                || itemViewType == DiscoverItemRes.Type.classroom_list.index) {
            //课程或班级
            ((DiscoverCourseClassRoomView) holder.itemView)
                    .setDiscoveryCardEntity(item.mCourseClassRoom, position);
        } else if (itemViewType == DiscoverItemRes.Type.open_course_list.index) {
            //公开课
            ((DiscoverOpenCourseView) holder.itemView)
                    .setData(item.mCourseClassRoom, position);
        } else if (itemViewType == DiscoverItemRes.Type.coupon.index) {
            //优惠券
            ((DiscoverCouponView) holder.itemView).setData(item.mCoupon);
        } else if (itemViewType == DiscoverItemRes.Type.poster.index) {
            //海报
            ((DiscoverPosterView) holder.itemView).setData(item.mPoster);
        } else if (itemViewType == DiscoverItemRes.Type.vip.index) {
            //vip
            ((DiscoverVipView) holder.itemView).setData(item.mVip);
        } else if (itemViewType == DiscoverItemRes.Type.graphic_navigation.index) {
            //图文导航
            ((DiscoverFeatureMenuView) holder.itemView)
                    .setData(item.mImageTextMenuBeans);
        } else if (itemViewType == DiscoverItemRes.Type.item_bank_exercise.index) {
            ((DiscoverItemBankExerciseView) holder.itemView)
                    .setDiscoveryCardEntity(item.mExercises, position);
        }
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public DiscoverItemRes getItem(int position) {
        return this.getData().get(position);
    }

    private List<DiscoverItemRes> getData() {
        return dataList;
    }

}
