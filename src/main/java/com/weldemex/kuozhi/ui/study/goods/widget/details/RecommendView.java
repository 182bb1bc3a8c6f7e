/*
 * Goods-detail "you may also like" section that shows recommended goods in a two-column grid. The
 * grid and its adapter are built once in onFinishInflate; setData then fills the adapter from the
 * goods' components.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.ui.study.goods.adapter.RecommendGoodsItemAdapter;

/**
 * 商品详情：猜你想学
 */
public class RecommendView extends LinearLayout {

    private TextView mTvLabel;
    private RecommendGoodsItemAdapter mAdapter;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvLabel = findViewById(R.id.tv_label);
        RecyclerView rvRecommend = findViewById(R.id.rv_recommend);
        // A span count of 2 places two recommended items on each row.
        rvRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new RecommendGoodsItemAdapter(getContext());
        rvRecommend.setAdapter(mAdapter);
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setData(Goods goods) {
        // Goods without components leave the grid unchanged; goods itself must not be null.
        if (goods.getComponents() != null) {
            mAdapter.setData(goods.getComponents().getRecommendGoods());
        }
    }
}
