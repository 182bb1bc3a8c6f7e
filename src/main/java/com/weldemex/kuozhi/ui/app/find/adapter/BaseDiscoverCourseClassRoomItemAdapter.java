/*
 * Base adapter for one discover section of course or classroom cards; the whole section is a
 * single CourseClassRoom, and its items list serves as the row data. setData swaps the section and
 * redraws. getItemCount, getItem and clear all read through getListData, which falls back to an
 * empty list while no section is set. Every row binds through the final onBindViewHolder: it sizes
 * the cover box, toggles the VIP-free and certificate tags, and only then calls the subclass's
 * onBindView, so values a subclass sets win.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.ConvertUtils;
import utils.GlideApp;
import utils.GlideRequests;

public abstract class BaseDiscoverCourseClassRoomItemAdapter extends RecyclerView.Adapter<BaseDiscoverCourseClassRoomItemAdapter.ViewHolder> {
    /**
     * Null until setData is first called; after that, its items field is read in place and not
     * copied.
     */
    private DiscoverItemRes.CourseClassRoom mCourse;
    protected ISchoolService mSchoolService = new SchoolServiceImpl();
    protected Context mContext;
    protected int screenW;
    protected GlideRequests glideRequests;
    public static final int ITEM_TYPE_GRID = 1;
    public static final int ITEM_TYPE_LINER = 2;

    public BaseDiscoverCourseClassRoomItemAdapter(Context context) {
        this.mContext = context;
        screenW = me.nereo.multi_image_selector.utils.ScreenUtils
                .getScreenSize(context).x;
        glideRequests = GlideApp.with(context);
    }

    /**
     * The type depends on the section, not the position, so all rows share one layout: "row" picks
     * the linear layout, and any other value, null included, picks the grid. It reads mCourse
     * unchecked, but rows exist only after setData.
     */
    @Override
    public int getItemViewType(int position) {
        if ("row".equals(mCourse.displayStyle)){
            return ITEM_TYPE_LINER;
        }else {
            return ITEM_TYPE_GRID;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resId;
        if (viewType == ITEM_TYPE_GRID){
            resId = R.layout.find_card_item_layout_grid;
        }else {
            resId = R.layout.find_card_item_layout_liner;
        }
        View view = LayoutInflater.from(mContext).inflate(resId, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Final, so subclasses cannot reorder binding; the shared steps run first and onBindView runs
     * last.
     */
    @Override
    final public void onBindViewHolder(@NonNull ViewHolder holder,
            int position) {
        DiscoverItemRes.CourseClassRoom.ItemsBean item = getItem(position);

        adjustImageSize(holder, position);
        setVipFreeView(holder, item);
        setCertificateView(holder, item);
        onBindView(holder, position, item);
    }

    /**
     * 子类实现此方法，将DiscoverItemRes.CourseClassRoom.ItemsBean类中的内容set到holder中去
     */
    public abstract void onBindView(ViewHolder holder,
            int position,
            DiscoverItemRes.CourseClassRoom.ItemsBean item);

    protected void setCertificateView(ViewHolder holder,
            DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        holder.tvCertificateIcon
                .setVisibility(item.hasCertificate ? View.VISIBLE : View.GONE);
    }

    private void setVipFreeView(ViewHolder holder,
            DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        // Only a positive vipLevelId shows the VIP-free tag; zero or below hides it and frees its
        // space.
        holder.tvVipFree.setVisibility(item.vipLevelId > 0 ?
                View.VISIBLE :
                View.GONE);
    }

    /**
     * 调整图片展示尺寸
     */
    private void adjustImageSize(ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.flImgContainer
                .getLayoutParams();

        // Grid cells split the screen width minus 52dp in two and use a 16:9 height. A 1080px
        // screen at density 3 gives (1080 - 156) / 2 = 462 wide and 462 * 9 / 16 = 259 high, after
        // integer truncation.
        if (getItemViewType(position) == ITEM_TYPE_GRID) {
            int imgWith = (screenW - ConvertUtils.dp2px(52)) / 2;
            int imgHeight = imgWith * 9 / 16;

            params.width = imgWith;
            params.height = imgHeight;
        } else {
            // Linear rows keep the width the layout already gives the container and recompute only
            // the height at 16:9, so that width needs to be a fixed pixel size.
            int imgWith = params.width;
            int imgHeight = imgWith * 9 / 16;

            params.width = imgWith;
            params.height = imgHeight;
        }
        holder.flImgContainer.setLayoutParams(params);
    }

    /**
     * Empties the held section's own items list in place and sends no change notification. With no
     * section set, it clears a throwaway list.
     */
    public void clear() {
        getListData().clear();
    }

    public void setData(DiscoverItemRes.CourseClassRoom course) {
        mCourse = course;
        notifyDataSetChanged();
    }

    /**
     * While no section is set, it returns a new empty list, so getItemCount is 0 before setData.
     */
    @NonNull
    private List<DiscoverItemRes.CourseClassRoom.ItemsBean> getListData() {
        if (mCourse != null) {
            return mCourse.items;
        } else {
            return new ArrayList<>();
        }
    }

    public DiscoverItemRes.CourseClassRoom.ItemsBean getItem(int position) {
        return getListData().get(position);
    }

    @Override
    public int getItemCount() {
        return getListData().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up every card view once; both layouts must hold these ids, since binding uses them for
     * either type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View flImgContainer;
        public TextView tvVipFree;
        public LabelView discount;
        public LinearLayout findCardView;
        public ImageView coverView;
        public TextView tvName;                           // 名称
        public TextView tvPlaneName;                      // 平面名称
        public TextView priceView;
        public TextView unitView;
        public TextView studentNumView;
        public TextView tvLive;
        public TextView tvCertificateIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            flImgContainer = itemView.findViewById(R.id.flImgContainer);
            tvVipFree = itemView.findViewById(R.id.tvVipFree);
            discount = itemView.findViewById(R.id.lvDiscount);
            findCardView = itemView
                    .findViewById(R.id.llayout_find_card_layout);
            coverView = itemView.findViewById(R.id.card_cover);
            tvName = itemView.findViewById(R.id.card_title);
            tvPlaneName = itemView.findViewById(R.id.tvPlaneName);
            priceView = itemView.findViewById(R.id.card_price);
            unitView = itemView.findViewById(R.id.card_unit);
            studentNumView = itemView.findViewById(R.id.card_num);
            tvLive = itemView.findViewById(R.id.tvLive);
            tvCertificateIcon = itemView.findViewById(R.id.tvCertificateIcon);
        }
    }
}
