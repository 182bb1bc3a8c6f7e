/*
 * Shows at most four recommended goods as a grid, each with a cover image, title and price, and
 * clicking an item opens GoodsActivity for that goods. setData replaces the list and getItemCount
 * caps it at MAX_ITEMS. onBindViewHolder first sizes the image container from the screen width and
 * then lets onBindView fill in the content. getListData treats a null list as empty.
 */
package com.weldemex.kuozhi.ui.study.goods.adapter;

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
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.ui.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import com.blankj.utilcode.util.ConvertUtils;
import utils.GlideApp;
import utils.GlideRequests;

public class RecommendGoodsItemAdapter extends RecyclerView.Adapter<RecommendGoodsItemAdapter.ViewHolder> {
    protected Context mContext;
    protected int screenW;
    protected ISchoolService mSchoolService = new SchoolServiceImpl();
    protected GlideRequests glideRequests;
    private List<Goods> mGoodsList;

    /**
     * Items past this count are simply not shown.
     */
    private static int MAX_ITEMS = 4;

    public RecommendGoodsItemAdapter(Context context) {
        mContext = context;
        // The screen width is read once here, so later width changes do not resize items.
        screenW = ScreenUtils.getScreenSize(context).x;
        glideRequests = GlideApp.with(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_recommend_layout_grid, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        Goods data = getItem(position);
        adjustImageSize(viewHolder, position);
        onBindView(viewHolder, position, data);
    }

    private void adjustImageSize(ViewHolder viewHolder, int position) {
        ViewGroup.LayoutParams layoutParams = viewHolder.flImgContainer.getLayoutParams();
        // Two columns share the screen width minus 52dp, and the height is 16:9 of that width. For
        // example, a 1080px screen at density 3 gives (1080 - 156) / 2 = 462 wide and 462 * 9 / 16
        // = 259 high after integer division.
        int w = (screenW - ConvertUtils.dp2px(52)) / 2;
        int h = w * 9 / 16;
        layoutParams.width = w;
        layoutParams.height = h;
        viewHolder.flImgContainer.setLayoutParams(layoutParams);
    }

    public void clear(){
        // With a null list this clears a throwaway empty list. In every case it sends no change
        // notification of its own.
        getListData().clear();
    }

    public void setData(List<Goods> goodsList) {
        // The list is kept by reference, so clear() also empties the caller's list.
        mGoodsList = goodsList;
        notifyDataSetChanged();
    }

    private List<Goods> getListData() {
        if (mGoodsList != null) {
            return mGoodsList;
        } else {
            // A new empty list is returned on each call, so anything added to it is lost.
            return new ArrayList<>();
        }
    }

    public Goods getItem(int position) {
        return getListData().get(position);
    }

    @Override
    public int getItemCount() {
        // For example, six goods show four and three goods show three.
        if (MAX_ITEMS < getListData().size()) {
            return MAX_ITEMS;
        } else {
            return getListData().size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    public void onBindView(ViewHolder viewHolder, int position, final Goods goods) {
        // goods.getImages() must not be null here.
        glideRequests.load(goods.getImages().large).apply(Constants.IMAGE_COURSE_OPTION).into(viewHolder.coverView);
        viewHolder.tvName.setText(goods.getTitle());
        // The lambda captures this item's goods, so a recycled holder gets a fresh listener on
        // each bind.
        viewHolder.itemView.setOnClickListener(view-> GoodsActivity.launch(mContext, goods.getId(), 0));
        setPriceView(viewHolder, goods);
    }

    private void setPriceView(ViewHolder viewHolder, Goods goods) {
        // Equal minimum and maximum means a single price. A positive price is shown with unit
        // style 1 in the secondary color, and zero or less shows "免费" in the primary color.
        // Differing prices show the minimum with unit style 2. Every branch empties the unit text.
        if (goods.getMinDisplayPrice() == goods.getMaxDisplayPrice()) {
            if (goods.getMinDisplayPrice() > 0) {
                viewHolder.priceView.setText(goods.getMaxDisplayPriceObj().getPriceWithUnit1());
                viewHolder.unitView.setText("");
                viewHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
                viewHolder.unitView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
            } else {
                viewHolder.priceView.setText("免费");
                viewHolder.unitView.setText("");
                viewHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            }
        } else {
            viewHolder.priceView.setText(goods.getMinDisplayPriceObj().getPriceWithUnit2());
            viewHolder.unitView.setText("");
            viewHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
            viewHolder.unitView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View flImgContainer;
        public ImageView coverView;
        public TextView tvName;
        public LinearLayout findCardView;
        public TextView unitView;
        public TextView priceView;
        public LabelView discount;

        public ViewHolder(View itemView) {
            super(itemView);
            flImgContainer = itemView.findViewById(R.id.flImgContainer);
            discount = (LabelView) itemView.findViewById(R.id.lvDiscount);
            findCardView = (LinearLayout) itemView.findViewById(R.id.llayout_find_card_layout);
            coverView = (ImageView) itemView.findViewById(R.id.card_cover);
            tvName = (TextView) itemView.findViewById(R.id.card_title);
            priceView = (TextView) itemView.findViewById(R.id.card_price);
            unitView = (TextView) itemView.findViewById(R.id.card_unit);
        }
    }
}
