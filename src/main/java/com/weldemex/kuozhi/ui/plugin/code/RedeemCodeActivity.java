/*
 * Plain screen for redeeming a code: it only inflates its layout and sets the toolbar title, and
 * launch starts it from any activity with no extras.
 */
package com.weldemex.kuozhi.ui.plugin.code;

import android.app.Activity;
import android.content.Intent;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

/**
 * 兑换卡券（插件 BusinessDrainage）
 */
public class RedeemCodeActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RedeemCodeActivity.class));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_redeem_code;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.redeem_code_title));
    }
}
