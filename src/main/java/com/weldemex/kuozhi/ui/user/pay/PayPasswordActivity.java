/*
 * Sets up the pay-password entry screen: a layout and a toolbar title, with no presenter logic of
 * its own.
 */
package com.weldemex.kuozhi.ui.user.pay;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

/**
 * 设置支付密码（入口页）
 */
public class PayPasswordActivity extends BaseActivity<IBasePresenter> {

    /**
     * Starts the screen from any Context with no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PayPasswordActivity.class));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.pay_password));
    }
}
