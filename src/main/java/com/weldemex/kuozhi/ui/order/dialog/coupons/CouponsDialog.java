/*
 * Shows a bottom-anchored list of coupons for an order and passes the chosen coupon back to the
 * hosting activity, or null when the no-coupon row is tapped. setData must be called before the
 * view is built, because initView reads the list and closes the dialog at once if it is null.
 */
package com.weldemex.kuozhi.ui.order.dialog.coupons;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券，选中后由宿主（ModifyView）重算价格
 */
public class CouponsDialog extends BaseDialogFragment<IBasePresenter> {

    /**
     * A row's click position indexes straight into this list, so the list must not change while
     * the dialog is shown.
     */
    private List<OrderInfo.Coupon> mCoupons;

    /**
     * Passed to each coupon's toString so that a coupon's label can depend on the order.
     */
    private OrderInfo mOrderInfo;

    public interface ModifyView {
        void setPriceView(OrderInfo.Coupon coupon);
    }

    public void setData(List<OrderInfo.Coupon> coupons, OrderInfo orderInfo) {
        mCoupons = coupons;
        mOrderInfo = orderInfo;
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_coupons;
    }

    @Override
    protected void initView(View view) {
        // Without data there is nothing to show, so the dialog closes itself.
        if (mCoupons == null) {
            dismiss();
            return;
        }
        List<String> items = new ArrayList<>();
        for (OrderInfo.Coupon coupon : mCoupons) {
            // A selected coupon reads as "✓ " followed by its label, two spaces and its deadline,
            // while an unselected one has no prefix.
            items.add((coupon.isSelector ? "✓ " : "") + coupon.toString(mOrderInfo) + "  " + coupon.deadline);
        }
        ListView lvCoupons = view.findViewById(R.id.lv_coupons);
        lvCoupons.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, items));
        lvCoupons.setOnItemClickListener((parent, v, position, id) -> select(mCoupons.get(position)));
        // The no-coupon row passes null to the host's setPriceView.
        view.findViewById(R.id.tv_no_coupon).setOnClickListener(v -> select(null));
    }

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge at full width, with its height fitting the
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The hosting activity must implement ModifyView, or the cast throws ClassCastException.
     */
    private void select(OrderInfo.Coupon coupon) {
        ((ModifyView) getActivity()).setPriceView(coupon);
        dismiss();
    }
}
