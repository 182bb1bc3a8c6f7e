/*
 * Goods-detail introduction section with a label and the summary rendered from HTML into a
 * TextView.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

/**
 * 商品详情：简介
 */
public class SummaryView extends LinearLayout {

    private TextView mTvLabel;
    private TextView mTvSummary;

    public SummaryView(Context context) {
        this(context, null);
    }

    public SummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvLabel = findViewById(R.id.tv_label);
        mTvSummary = findViewById(R.id.tv_summary);
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setSummary(String summary) {
        // Html.fromHtml turns the markup into styled text; a null summary shows as empty text.
        mTvSummary.setText(summary == null ? "" : Html.fromHtml(summary));
    }
}
