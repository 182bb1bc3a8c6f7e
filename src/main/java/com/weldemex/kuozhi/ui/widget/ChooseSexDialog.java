/*
 * Bottom-sheet dialog offering two choices and a cancel option; picking a choice dismisses the
 * dialog and passes the tapped label's text to a listener set through chaining setters.
 */
package com.weldemex.kuozhi.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseDialogFragment;

public class ChooseSexDialog extends BaseDialogFragment {

    @BindView(R.id.tvBoy)
    TextView tvBoy;
    @BindView(R.id.tvGirl)
    TextView tvGirl;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    Unbinder unbinder;

    private OnResultListener mOnResultListener;

    private String selectValue;

    @Override
    protected int layoutId() {
        return R.layout.dialog_choose_sex;
    }

    /**
     * Anchors the window to the bottom at full width and applies the bottom-sheet animation; the
     * transparent drawable replaces the window's default background around the layout.
     */
    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // 去除白边
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stores the value and returns this, so it can be chained with setOnResultListener before the
     * dialog is shown.
     */
    public ChooseSexDialog setSelect(String value) {
        selectValue = value;
        return this;
    }

    public ChooseSexDialog setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
        return this;
    }

    @OnClick(R.id.tvBoy)
    public void onTvBoyClicked() {
        dismiss();
        // The listener is optional, and the result is the label's displayed text, so it follows
        // the layout's string rather than a fixed code.
        if (mOnResultListener != null) {
            mOnResultListener.onResult(tvBoy.getText().toString());
        }
    }

    @OnClick(R.id.tvGirl)
    public void onTvGirlClicked() {
        dismiss();
        if (mOnResultListener != null) {
            mOnResultListener.onResult(tvGirl.getText().toString());
        }
    }

    @OnClick(R.id.tvCancel)
    public void onTvCancelClicked() {
        // Cancel reports nothing to the listener.
        dismiss();
    }

    /**
     * Receives the displayed text of whichever choice was tapped.
     */
    public interface OnResultListener {
        void onResult(String result);
    }
}
