/*
 * Shows discover-page menu entries as a grid of image-and-text items and sends taps either to the
 * VIP screen or to a web page. onFinishInflate sets up the RecyclerView, its spacing and the
 * adapter, so it must run before setData. setData fills the shared mDataList, picks the column
 * count and hands the list to the adapter. The click listener reads each item back from the
 * adapter by position.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverFeatureMenuItemAdapter;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.CollectionUtils;

public class DiscoverFeatureMenuView extends LinearLayout {
    private DiscoverFeatureMenuItemAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Copy of the last non-empty list passed to setData; it is cleared and refilled on each call.
     */
    private List<DiscoverItemRes.ImageTextMenuBean> mDataList = new ArrayList<>();

    public DiscoverFeatureMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DiscoverFeatureMenuView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverFeatureMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.recyclerView);
        // The 5dp item gap is converted to pixels, and edge and start padding are switched off on
        // the decoration.
        SpaceDecoration spaceDecoration = new SpaceDecoration((int) ConvertUtils.dp2px(5));
        spaceDecoration.setPaddingEdgeSide(false);
        spaceDecoration.setPaddingStart(false);
        recyclerView.addItemDecoration(spaceDecoration);

        mAdapter = new DiscoverFeatureMenuItemAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiscoverItemRes.ImageTextMenuBean item = mAdapter.getItem(position);
                if (item.getLinkType() ==  DiscoverItemRes.LinkBean.Type.vip){
                    // VIP entries need a logged-in user. The context is cast to Activity, so this
                    // view must live in one, and the VIP screen opens only when the login check
                    // returns true.
                    if (UserHelper.isLoginOrTarget((Activity) getContext())){
                        VIPMainActivity.launch(getContext());
                    }
                }else {
                    // Every other link type opens the URL in the web view; a null or empty URL
                    // makes the tap do nothing.
                    if (!TextUtils.isEmpty(item.getLinkUrl())){
                        HTML5WebViewActivity.toActivity(getContext(),item.getLinkUrl());
                    }
                }
            }
        });
    }

    public void setData(List<DiscoverItemRes.ImageTextMenuBean> list) {
        // Null or empty input returns early and keeps the earlier items on screen; this also keeps
        // the span count below from being zero.
        if (CollectionUtils.isEmpty(list)){
            return;
        }
        mDataList.clear();
        mDataList.addAll(list);

        // The span count equals the item count up to five: 3 items give 3 columns in one row, and
        // 7 items give 5 columns with 2 items on a second row.
        if (mDataList.size() < 5) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mDataList.size()));
        } else {
            //每行最多显示5个
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }
        mAdapter.replaceData(mDataList);
    }
}
