/*
 * Settings menu whose three rows each start another screen with a plain intent and no extras:
 * feedback, about and account destruction. The toolbar title is set in code, not read from
 * resources.
 */
package com.weldemex.kuozhi.ui.setting;

import android.content.Intent;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.setting.about.AboutActivity;
import com.weldemex.kuozhi.ui.setting.account.DestroyAccountActivity;

/**
 * 设置（插件名 SettingActivity）：意见反馈、关于、注销帐号
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        initToolBar("设置");
        findViewById(R.id.rl_setting_suggestion).setOnClickListener(v -> startActivity(new Intent(this, SuggestionActivity.class)));
        findViewById(R.id.rl_setting_about).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        findViewById(R.id.rl_setting_destroy_account).setOnClickListener(v -> startActivity(new Intent(this, DestroyAccountActivity.class)));
    }
}
