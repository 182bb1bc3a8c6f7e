/*
 * Pager adapter that shows one VIP card page per VIPCardItem and keeps a parallel list holding the
 * live CardView for each position. addVipCardItem grows both lists together, leaving an empty view
 * slot. instantiateItem inflates a page, binds the item's icon, name, price and unit, and records
 * its card, while destroyItem clears that slot again. Through CardAdapter, callers read these
 * cards and the first captured elevation, and updateCourseAndClassroomNums rewrites counts on a
 * page that is currently instantiated.
 */
package com.weldemex.kuozhi.ui.vip.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.plugin.VIPCardItem;
import com.weldemex.kuozhi.module.Constants;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;
import com.blankj.utilcode.util.Utils;

public class VIPCardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Indexed like mItems; an entry is null while its page is not instantiated.
     */
    private List<CardView> mViews;
    private List<VIPCardItem> mItems;

    private float mBaseElevation;

    public VIPCardPagerAdapter() {
        mItems = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void clear() {
        mItems.clear();
    }

    public void addVipCardItem(VIPCardItem VIPCardItem) {
        mViews.add(null);
        mItems.add(VIPCardItem);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_vip_card, container, false);

        // The page is attached here because inflate was called with attachToRoot false.
        container.addView(view);
        bindCardViews(mItems.get(position), view);
        CardView cardView = view.findViewById(R.id.cv_vip_level);

        // Zero means no elevation captured yet, so the first card's elevation becomes the base for
        // all later cards.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Example: a base of 2 gives a maximum of 16, so a card's elevation can later be raised up
        // to eight times its base.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The slot is kept but nulled, so getCardViewAt returns null for pages the pager has
        // released.
        mViews.set(position, null);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    public void updateCourseAndClassroomNums(int position, int courseNum, int classroomNum) {
        // The page at position must be instantiated; a null slot makes the findViewById call throw
        // a NullPointerException.
        CardView cardView = mViews.get(position);
        TextView tvCourseNum = cardView.findViewById(R.id.tv_vip_free_course);
        tvCourseNum.setText(String.format("%d 门免费课程", courseNum));
        TextView tvClassroomNum = cardView.findViewById(R.id.tv_vip_free_classroom);
        tvClassroomNum.setText(String.format("%d 个免费班级", classroomNum));
    }

    private void bindCardViews(VIPCardItem item, View view) {
        ImageView imageView = view.findViewById(R.id.iv_vip_icon);
        TextView titleTextView = view.findViewById(R.id.tv_vip_name);
        TextView contentTextView = view.findViewById(R.id.tv_vip_price);
        TextView vipPriceUnit = view.findViewById(R.id.tv_vip_price_unit);

        // Loading with the application context ties the image request to the app's lifetime
        // instead of the hosting activity's.
        GlideApp.with(Utils.getApp())
                .load(item.getIcon())
                .apply(Constants.IMAGE_VIP_OPTION)
                .into(imageView);

        titleTextView.setText(item.getVipName());
        contentTextView.setText(item.getVipPrice());
        vipPriceUnit.setText(item.getUnit());
    }

}
