/*
 * Binds six TextView fields of a LimitActivitiesView to child views found by id in a source view,
 * and sets them back to null on unbind. The one-argument constructor uses the view itself as the
 * source. Each lookup through findRequiredViewAsType throws if the id is missing or the found view
 * is not a TextView, so the layout must hold all six ids.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class LimitActivitiesView_ViewBinding implements Unbinder {
  private LimitActivitiesView target;

  public LimitActivitiesView_ViewBinding(LimitActivitiesView target) {
    this(target, target);
  }

  public LimitActivitiesView_ViewBinding(LimitActivitiesView target, View source) {
    this.target = target;

    target.mTvDiscountActivityName = Utils.findRequiredViewAsType(source, R.id.tv_discount_activity_name, "field 'mTvDiscountActivityName'", TextView.class);
    target.mTvDiscountActivityOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_activity_origin_price, "field 'mTvDiscountActivityOriginPrice'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    LimitActivitiesView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes the guard above trip on any later call.
    this.target = null;

    target.mTvDiscountActivityName = null;
    target.mTvDiscountActivityOriginPrice = null;
    target.mTvDay = null;
    target.mTvHour = null;
    target.mTvMinute = null;
    target.mTvSecond = null;
  }
}
