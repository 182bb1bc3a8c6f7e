/*
 * Binds SimpleInfoView's five TextView fields by id from a source view and nulls them on unbind.
 * The one-argument constructor uses the view itself as the source, and any missing or mistyped id
 * throws at bind time.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class SimpleInfoView_ViewBinding implements Unbinder {
  private SimpleInfoView target;

  public SimpleInfoView_ViewBinding(SimpleInfoView target) {
    this(target, target);
  }

  public SimpleInfoView_ViewBinding(SimpleInfoView target, View source) {
    this.target = target;

    target.mTvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'mTvGoodsTitle'", TextView.class);
    target.mTvDisplayPrice = Utils.findRequiredViewAsType(source, R.id.tv_display_price, "field 'mTvDisplayPrice'", TextView.class);
    target.mTvStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_student_num, "field 'mTvStudentNum'", TextView.class);
    // The field name and the id differ here: mTvDiscountLabel is read from the id tv_discount.
    target.mTvDiscountLabel = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscountLabel'", TextView.class);
    target.mTvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'mTvPriceUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleInfoView target = this.target;
    // A repeat unbind throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoodsTitle = null;
    target.mTvDisplayPrice = null;
    target.mTvStudentNum = null;
    target.mTvDiscountLabel = null;
    target.mTvPriceUnit = null;
  }
}
