/*
 * Shows a goods item's title, learner count and price header. A label is chosen by whether a
 * discount exists, and the price text and colour by the selected specs' display price. setData
 * needs the views already bound in onFinishInflate and a goods with a product and a selected
 * specs.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;

public class SimpleInfoView extends LinearLayout {

    @BindView(R.id.tv_goods_title)
    TextView mTvGoodsTitle;
    @BindView(R.id.tv_display_price)
    TextView mTvDisplayPrice;
    @BindView(R.id.tv_student_num)
    TextView mTvStudentNum;
    @BindView(R.id.tv_discount)
    TextView mTvDiscountLabel;
    @BindView(R.id.tv_price_unit)
    TextView mTvPriceUnit;
    private Context mContext;

    public SimpleInfoView(Context context) {
        this(context, null);
    }

    public SimpleInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setData(Goods goods) {
        // A non-null discount picks the discount-price label; otherwise the plain price label is
        // used.
        if (goods.getDiscount() != null) {
            mTvDiscountLabel.setText("优惠价");
        } else {
            mTvDiscountLabel.setText("价格");
        }
        mTvGoodsTitle.setText(goods.getTitle());
        // The student count goes through %s, so it prints in its toString form whatever its type.
        mTvStudentNum.setText(String.format("%s人在学", goods.getProduct().getStudentNum()));
        setPriceView(goods);
    }

    private void setPriceView(Goods goods) {
        // A price above 0 shows the getPrice4 text and its unit in the danger colour. A price of
        // zero or less shows the free text, clears the unit and uses the primary colour.
        if (goods.getSelectedSpecs().getDisplayPriceObj().getPrice() > 0) {
            mTvDisplayPrice.setText(goods.getSelectedSpecs().getDisplayPriceObj().getPrice4());
            mTvPriceUnit.setText(goods.getSelectedSpecs().getDisplayPriceObj().getUnit());
            mTvDisplayPrice.setTextColor(mContext.getResources().getColor(R.color.status_danger));
            mTvPriceUnit.setTextColor(mContext.getResources().getColor(R.color.status_danger));
        } else {
            mTvDisplayPrice.setText("免费");
            mTvPriceUnit.setText("");
            // The unit's colour is left unchanged here, which has no visible effect because its
            // text was just emptied.
            mTvDisplayPrice.setTextColor(mContext.getResources().getColor(R.color.primary_color));
        }
    }
}
