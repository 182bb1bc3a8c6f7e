package com.weldemex.kuozhi.ui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseDialogFragment;

/**
 * Hidden dialog of debug information (opened by repeated taps on the about-school screen): the app version.
 */
public class DebugOptionDialog extends BaseDialogFragment {

    @Override
    protected int layoutId() {
        return R.layout.dialog_base_debug_option;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_debug_version)).setText(
                AppUtils.getAppVersionName() + " (" + AppUtils.getAppVersionCode() + ")");
    }
}
