/*
 * Shows the order list by putting a new MyOrderFragment into fl_my_order under a toolbar titled
 * my_order; replace swaps out any fragment already in that container.
 */
package com.weldemex.kuozhi.ui.user.mine.order;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity<IBasePresenter> {

    @Override
    protected int layoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.my_order));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_order, new MyOrderFragment()).commit();
    }
}
