// Stand-in for the Android-PickerView library's BasePickerView: a bottom dialog with a title bar (取消 / title / 确定) above the picker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.BasePickerBuilder;

public abstract class BasePickerView {

    protected final Context mContext;
    protected final LinearLayout mWheelsLayout;
    private final LinearLayout mContainer;
    private final Dialog mDialog;

    BasePickerView(BasePickerBuilder<?> builder) {
        mContext = builder.context;
        mContainer = new LinearLayout(mContext);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(builder.bgColor);

        LinearLayout titleBar = new LinearLayout(mContext);
        titleBar.setBackgroundColor(builder.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = newText("取消", builder.cancelColor, 16);
        TextView title = newText(builder.titleText, builder.titleColor, builder.titleSize);
        TextView submit = newText("确定", builder.submitColor, 16);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        mContainer.addView(titleBar);

        mWheelsLayout = new LinearLayout(mContext);
        mWheelsLayout.setGravity(Gravity.CENTER);
        mContainer.addView(mWheelsLayout);

        FrameLayout root = new FrameLayout(mContext);
        root.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Unlike the library, which attaches a non-dialog picker to the activity's decor view,
        // this always builds a Dialog.
        mDialog = new Dialog(mContext);
        mDialog.setContentView(root);

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
    }

    private TextView newText(String text, int color, int size) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    protected void addWheel(View wheel) {
        mWheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 点击“确定”时把选中的结果交给回调
     */
    protected abstract void returnData(View v);

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
