/*
 * Binds item-bank exercise projects into RecyclerView cards. It picks a two-column grid card or a
 * row card from the displayStyle of the exercise set given to setData. Every count, lookup and
 * view type reads from that one held set, so nothing shows until setData is called. Each bind
 * sizes the cover container, then hides unused badges, then fills cover, title, click target and
 * price in onBindView.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.kuozhi.ui.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import com.blankj.utilcode.util.ConvertUtils;
import utils.GlideApp;
import utils.GlideRequests;

/**
 * 题库习题
 */
public class DiscoverItemBankExerciseItemAdapter extends RecyclerView.Adapter<DiscoverItemBankExerciseItemAdapter.ViewHolder> {
    protected Context mContext;
    protected ISchoolService mSchoolService;
    protected GlideRequests glideRequests;
    /**
     * Screen width in pixels, read once at construction; only grid cards are sized from it.
     */
    protected int screenW;
    /**
     * Source of both the items and the display style; while null, the list accessors treat it as
     * an empty list.
     */
    private DiscoverItemRes.ItemBankExercise mExercise;
    /**
     * Values returned by getItemViewType; the grid type also makes adjustImageSize recompute the
     * width.
     */
    public static final int ITEM_TYPE_GRID = 1;
    public static final int ITEM_TYPE_LINER = 2;

    public DiscoverItemBankExerciseItemAdapter(Context context) {
        super();
        mContext = context;
        mSchoolService = new SchoolServiceImpl();
        screenW = ScreenUtils.getScreenSize(context).x;
        glideRequests = GlideApp.with(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The style belongs to the whole set, so every position gets the same type: "row" selects
        // the row card, and any other value, null included, gives the grid.
        if ("row".equals(mExercise.displayStyle)) {
            return ITEM_TYPE_LINER;
        } else {
            return ITEM_TYPE_GRID;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes;
        if (viewType == ITEM_TYPE_GRID) {
            layoutRes = R.layout.find_card_item_layout_grid;
        } else {
            layoutRes = R.layout.find_card_item_layout_liner;
        }
        View view = LayoutInflater.from(mContext)
                .inflate(layoutRes, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Final, so the sizing and badge hiding always run before onBindView, which is the public step
     * a subclass can override.
     */
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        final ItemBankExercisesProject item = getItem(position);
        adjustImageSize(holder, position);
        setVipFreeView(holder, item);
        onBindView(holder, position, item);
    }

    private void setVipFreeView(ViewHolder holder, ItemBankExercisesProject item) {
        // Always hidden; the item is not read.
        holder.tvVipFree.setVisibility(View.GONE);
    }

    private void adjustImageSize(ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.flImgContainer.getLayoutParams();
        if (getItemViewType(position) == ITEM_TYPE_GRID) {
            // 只适用2列排布
            int width = (screenW - ConvertUtils.dp2px(4f + 24f * 2)) / 2;
            int height = width * 9 / 16;
            params.width = width;
            params.height = height;
        } else {
            // Row cards keep the width already in the layout params and only get a 16:9 height
            // from it.
            params.height = params.width * 9 / 16;
        }

        // Setting the params back is what applies the new size to the container.
        holder.flImgContainer.setLayoutParams(params);
    }

    public void clear() {
        // Empties the held item list in place; with no data set, it clears a throwaway empty list.
        getListData().clear();
    }

    public void setData(DiscoverItemRes.ItemBankExercise exercise) {
        mExercise = exercise;
        notifyDataSetChanged();
    }

    private List<ItemBankExercisesProject> getListData() {
        // Returns the set's own list rather than a copy, so clear() changes what getItemCount
        // reports.
        return mExercise != null ? mExercise.items : new ArrayList<>();
    }

    public ItemBankExercisesProject getItem(int position) {
        return getListData().get(position);
    }

    @Override
    public int getItemCount() {
        return getListData().size();
    }

    public void onBindView(ViewHolder holder, int position, ItemBankExercisesProject exercise) {
        // The cover uses the large image with the shared course image options.
        glideRequests
                .load(exercise.getCover().large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(holder.coverView);

        holder.tvName.setText(exercise.getTitle());
        // INVISIBLE keeps the plane name's space, so the card layout does not shift.
        holder.tvPlaneName.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Opens the exercise screen for this project's id with the fixed "learn" string.
            ItemBankExerciseActivity.launch(mContext, exercise.getId(), "learn");
        });

        // The count is turned into text, but setStudentNumView hides the view anyway.
        setStudentNumView(holder, "" + exercise.getStudentNum());
        // 设置价格
        setPriceView(holder, exercise);
        // 设置折扣
        setDiscountView(holder, exercise);
        // 设置直播标题
        setLiveView(holder, exercise);
    }

    /**
     * These badge helpers ignore the project and only hide their view: tvLive is INVISIBLE and
     * keeps its space, while discount and student count are GONE and collapse.
     */
    private void setLiveView(ViewHolder holder, ItemBankExercisesProject exercise) {
        holder.tvLive.setVisibility(View.INVISIBLE);
    }

    private void setDiscountView(ViewHolder holder, ItemBankExercisesProject exercise) {
        holder.discount.setVisibility(View.GONE);
    }

    private void setStudentNumView(ViewHolder holder, String studentCount) {
        holder.studentNumView.setVisibility(View.GONE);
    }

    private void setPriceView(ViewHolder holder, ItemBankExercisesProject exercise) {
        // Only a positive price shows the formatted amount in the secondary color; zero or less
        // shows the free label in the primary color.
        if (exercise.getPrice() > 0) {
            holder.priceView.setText(exercise.getPrice2().getPriceWithUnit2());
            // Unit text is blanked in both branches, so priceView carries all the price text.
            holder.unitView.setText("");
            holder.priceView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
            holder.unitView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
        } else {
            holder.priceView.setText("免费");
            holder.unitView.setText("");
            holder.priceView.setTextColor(mContext.getResources().getColor(R.color.primary_color));
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * Looks up the card views once per inflated layout; both the grid and row layouts must define
     * these ids, because every bind uses the found views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View flImgContainer;
        public TextView tvVipFree;
        public ImageView coverView;
        public TextView tvName;
        public TextView tvPlaneName;
        public TextView priceView;
        public TextView unitView;
        public TextView studentNumView;
        public LinearLayout findCardView;
        public LabelView discount;
        public TextView tvLive;

        public ViewHolder(View view) {
            super(view);
            flImgContainer = view.findViewById(R.id.flImgContainer);
            tvVipFree = view.findViewById(R.id.tvVipFree);
            discount = view.findViewById(R.id.lvDiscount);
            findCardView = view.findViewById(R.id.llayout_find_card_layout);
            coverView = view.findViewById(R.id.card_cover);
            tvName = view.findViewById(R.id.card_title);
            tvPlaneName = view.findViewById(R.id.tvPlaneName);
            priceView = view.findViewById(R.id.card_price);
            unitView = view.findViewById(R.id.card_unit);
            studentNumView = view.findViewById(R.id.card_num);
            tvLive = view.findViewById(R.id.tvLive);
        }
    }
}
