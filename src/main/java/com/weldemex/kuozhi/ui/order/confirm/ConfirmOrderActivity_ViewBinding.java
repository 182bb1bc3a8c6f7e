/*
 * Binds the confirm-order activity's views. The constructor looks up each view by id under the
 * given root, stores it in the matching activity field, and attaches click handlers to the coupon
 * row, the info-collect row and the pay button. unbind reverses this exactly once: it nulls every
 * field and detaches the three handlers, so the activity no longer holds its views.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private ConfirmOrderActivity target;

    /**
     * The three clickable views are kept so unbind can remove their listeners, which capture the
     * activity.
     */
    private View rlCouponView;
    private View rlInfoCollectView;
    private View tvPayView;

    /**
     * With only an activity, the window's decor view serves as the root, so any id in the
     * activity's whole view tree can be found.
     */
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {

        this.target = target;
        // Each required lookup throws an exception naming the quoted field if the id is absent or
        // the view is not of the given class. A layout change therefore fails at bind time rather
        // than as a later null.
        target.tvVIPName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVIPName'", TextView.class);
        target.tvVIPPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvVIPPrice'", TextView.class);
        target.rlVIPPanel = Utils.findRequiredViewAsType(source, R.id.rl_vip_panel, "field 'rlVIPPanel'", RelativeLayout.class);
        target.ivCourseImage = Utils.findRequiredViewAsType(source, R.id.iv_course_image, "field 'ivCourseImage'", ImageView.class);
        target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mCourseTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // Bound as a plain View, so no type check applies.
        target.vFromLine = Utils.findRequiredView(source, R.id.from_line, "field 'vFromLine'");
        target.tvBelongText = Utils.findRequiredViewAsType(source, R.id.tv_belong_text, "field 'tvBelongText'", TextView.class);
        target.tvFromCourse = Utils.findRequiredViewAsType(source, R.id.tv_from_course, "field 'tvFromCourse'", TextView.class);
        target.rlCourseOrClassPanel = Utils.findRequiredViewAsType(source, R.id.rl_course_or_class_panel, "field 'rlCourseOrClassPanel'", RelativeLayout.class);
        target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tv_coupon_value, "field 'tvCouponValue'", TextView.class);
        // Looked up once as a plain View and then cast for the field. The same view also needs the
        // click listener and must be remembered for unbind.
        View view = Utils.findRequiredView(source, R.id.rl_coupon, "field 'rlCouponInfo' and method 'onShowCouponClick'");
        target.rlCouponInfo = Utils.castView(view, R.id.rl_coupon, "field 'rlCouponInfo'", RelativeLayout.class);
        rlCouponView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // released on the main thread, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowCouponClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlInfoCollect, "field 'rlInfoCollect' and method 'onRlInfoCollectClick'");
        target.rlInfoCollect = Utils.castView(view, R.id.rlInfoCollect, "field 'rlInfoCollect'", RelativeLayout.class);
        rlInfoCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRlInfoCollectClick(p0);
            }
        });
        target.tvFormTitle = Utils.findRequiredViewAsType(source, R.id.tvFormTitle, "field 'tvFormTitle'", TextView.class);
        // The pay button is debounced the same way, so a quick double tap calls onConfirmAndPay
        // only once.
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onConfirmAndPay'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        tvPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmAndPay(p0);
            }
        });
        target.ivWxPay = Utils.findRequiredViewAsType(source, R.id.iv_wx_pay, "field 'ivWxPay'", ImageView.class);
        target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
        target.mAvailableLayout = Utils.findRequiredView(source, R.id.available_layout, "field 'mAvailableLayout'");
        target.tvAvailableMoneyTitle = Utils.findRequiredViewAsType(source, R.id.tv_available_money_title, "field 'tvAvailableMoneyTitle'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_available_balance, "field 'tvBalance'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.mPaymentPanel = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'mPaymentPanel'", LinearLayout.class);
        target.mPaymentPanel1 = Utils.findRequiredViewAsType(source, R.id.rg_pay_way1, "field 'mPaymentPanel1'", LinearLayout.class);
        target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing it, so a second call sees null and throws
        // instead of clearing fields twice.
        ConfirmOrderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set by the constructor is cleared, so the activity keeps no view references
        // after unbind.
        target.tvVIPName = null;
        target.tvVIPPrice = null;
        target.rlVIPPanel = null;
        target.ivCourseImage = null;
        target.mCourseTitle = null;
        target.tvPrice = null;
        target.vFromLine = null;
        target.tvBelongText = null;
        target.tvFromCourse = null;
        target.rlCourseOrClassPanel = null;
        target.tvCouponValue = null;
        target.rlCouponInfo = null;
        target.rlInfoCollect = null;
        target.tvFormTitle = null;
        target.tvPay = null;
        target.ivWxPay = null;
        target.ivAlipay = null;
        target.mAvailableLayout = null;
        target.tvAvailableMoneyTitle = null;
        target.tvBalance = null;
        target.tvTotalPrice = null;
        target.mPaymentPanel = null;
        target.mPaymentPanel1 = null;
        target.ivVipIcon = null;

        // Removing the listeners drops their hold on the activity; the kept view references are
        // then cleared as well.
        rlCouponView.setOnClickListener(null);
        rlCouponView = null;
        rlInfoCollectView.setOnClickListener(null);
        rlInfoCollectView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
    }
}
