/*
 * Chooses how a coupon block is laid out. setData hides the whole view for a null block and
 * toggles the title from titleShow. It then shows either the single full-size
 * DiscoverCouponSubItemContentView for one coupon, or a horizontal RecyclerView fed through
 * DiscoverCouponItemAdapter for two or more. With no coupons both are hidden, but the title can
 * still show.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverCouponItemAdapter;

import com.blankj.utilcode.util.CollectionUtils;

public class DiscoverCouponView extends LinearLayout {
    /**
     * Kept from the constructor because initRecyclerView, run from onFinishInflate, needs it for
     * the layout manager and adapter.
     */
    private Context mContext;
    private TextView tvCouponTitle;
    private DiscoverCouponSubItemContentView flSingle;
    private RecyclerView mRecyclerView;
    private DiscoverCouponItemAdapter mAdapter;

    public DiscoverCouponView(Context context) {
        this(context, null);
    }

    public DiscoverCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvCouponTitle = findViewById(R.id.tvCouponTitle);
        flSingle = findViewById(R.id.flContent);
        mRecyclerView = findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Not focusable, so the nested list does not take focus inside its parent.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created once here and reused; setData only hands it new items.
        mRecyclerView.setAdapter(mAdapter = new DiscoverCouponItemAdapter(mContext));
    }

    public void setData(DiscoverItemRes.Coupon coupon) {
        if (coupon == null) {
            setVisibility(View.GONE);
            return;
        }

        // Only the exact string "show" reveals the title; null or any other value hides it.
        if ("show".equals(coupon.titleShow)) {
            tvCouponTitle.setVisibility(View.VISIBLE);
        } else {
            tvCouponTitle.setVisibility(View.GONE);
        }

        // The emptiness check also covers a null list, so the get(0) below always has an element.
        if (CollectionUtils.isEmpty(coupon.items)) {
            flSingle.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        //多个显示用的是recyclerView列表的
        if (coupon.items != null && coupon.items.size() > 1) {
            flSingle.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setData(coupon.items);
        } else {
            // A single coupon uses the full card (isItem false) with its name and validity dates.
            flSingle.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            flSingle.setData(coupon.items.get(0), false);
        }

    }


}
