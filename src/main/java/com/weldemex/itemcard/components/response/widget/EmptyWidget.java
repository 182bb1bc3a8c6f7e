/*
 * Widget whose layout holds a single TextView and which keeps the question it is given. It builds
 * no options, shows no analysis and restores no saved responses.
 */
package com.weldemex.itemcard.components.response.widget;

import android.content.Context;
import android.widget.TextView;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.ItemQuestion;

import java.util.List;

/**
 * 一般用于解析题目不存在
 */
public class EmptyWidget extends BaseWidget {

    private TextView mTvEmpty;

    public EmptyWidget(Context context, ItemQuestion itemQuestion) {
        super(context);
        mItemQuestion = itemQuestion;
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_empty;
    }

    @Override
    public void initView() {
        mTvEmpty = (TextView) findViewById(R.id.question_empty);
    }

    /**
     * The three hooks are empty, so the layout appears just as it was inflated.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void setAnalysisView() {
    }

    @Override
    protected void restoreResult(List<String> responses) {

    }
}
