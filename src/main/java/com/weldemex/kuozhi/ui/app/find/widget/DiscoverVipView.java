/*
 * Shows a VIP card with an optional title and a horizontal list of VIP items. onFinishInflate
 * finds the title and the list and attaches the adapter. setData then sets the title's visibility
 * and passes the items to the adapter.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverVipItemAdapter;

import com.blankj.utilcode.util.CollectionUtils;

public class DiscoverVipView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private DiscoverVipItemAdapter mAdapter;
    private TextView tvTitle;

    public DiscoverVipView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTitle = findViewById(R.id.tvTitle);
        mRecyclerView = findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        mAdapter = new DiscoverVipItemAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(DiscoverItemRes.Vip data) {
        // Null data hides the whole card before anything else is touched.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        // Only the exact value "show" displays the title; any other value, null included, hides
        // it.
        if ("show".equals(data.titleShow)) {
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }
        // A null or empty item list returns after the title is set, leaving the adapter's earlier
        // items in place.
        if (CollectionUtils.isEmpty(data.items)) {
            return;
        }
        mAdapter.setData(data.items);
    }
}
