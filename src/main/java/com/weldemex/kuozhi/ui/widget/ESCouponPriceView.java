/*
 * Formats a coupon's rate as text. A type equal to "discount" puts 折 after the rate, so rate 8.5
 * gives "8.5折". Any other type, null included, puts ¥ before it, so rate 20 gives "¥20".
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.weldemex.kuozhi.bean.app.DiscoverItemRes;

/**
 * Value of a coupon: "¥rate" for a sum off, "rate折" for a discount.
 */
public class ESCouponPriceView extends AppCompatTextView {

    public ESCouponPriceView(Context context) {
        super(context);
    }

    public ESCouponPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DiscoverItemRes.Coupon.ItemsBean coupon) {
        if ("discount".equals(coupon.type)) {
            setText(coupon.rate + "折");
        } else {
            setText("¥" + coupon.rate);
        }
    }
}
