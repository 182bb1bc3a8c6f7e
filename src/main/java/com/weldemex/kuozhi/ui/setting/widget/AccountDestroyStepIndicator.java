/*
 * Draws a two-step progress indicator for an account-removal flow. Each constructor inflates one
 * layout that holds two step frames and two step-name labels. Callers set the step names, then
 * mark step 1 or step 2 as selected. Selecting step 2 also shows step 1 as finished.
 */
package com.weldemex.kuozhi.ui.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.weldemex.kuozhi.R;

public class AccountDestroyStepIndicator extends LinearLayout {

    private TextView    mTvStep1;
    private TextView    mTvStep2;
    private FrameLayout mFlStep1;
    private FrameLayout mFlStep2;


    public AccountDestroyStepIndicator(Context context) {
        super(context);
        init();
    }

    public AccountDestroyStepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountDestroyStepIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Inflating without attaching and then calling addView still applies the layout parameters
        // from the XML root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_step_indicator, this, false);
        this.addView(view);
        // Each frame must hold a checkbox at child 0 and a label at child 1, because initStepState
        // and selectedStep2 cast by index.
        mFlStep1 = view.findViewById(R.id.fl_step_1);
        mFlStep2 = view.findViewById(R.id.fl_step_2);

        mTvStep1 = view.findViewById(R.id.tv_step_1);
        mTvStep2 = view.findViewById(R.id.tv_step_2);
    }

    public void setStep1Text(int resId) {
        mTvStep1.setText(resId);
    }

    public void setStep2Text(int resId) {
        mTvStep2.setText(resId);
    }

    public void selectedStep1() {
        initStepState(mFlStep1, mTvStep1, true);
    }

    /**
     * Checks step 2, then swaps step 1's checkbox background to the finished icon and clears step
     * 1's inner label.
     */
    public void selectedStep2() {
        initStepState(mFlStep2, mTvStep2, true);
        ((AppCompatCheckBox) mFlStep1.getChildAt(0)).setBackground(getResources().getDrawable(R.drawable.icon_account_destroy_finish_press));
        ((TextView) mFlStep1.getChildAt(1)).setText("");
    }

    /**
     * isPressed sets the checkbox state and picks the colours: white label and font_0 name when
     * true, grey_alpha for both when false.
     */
    private void initStepState(FrameLayout step, TextView stepName, boolean isPressed) {
        ((AppCompatCheckBox) step.getChildAt(0)).setChecked(isPressed);
        if (isPressed) {
            ((TextView) step.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
            stepName.setTextColor(getResources().getColor(R.color.font_0));
        } else {
            ((TextView) step.getChildAt(1)).setTextColor(getResources().getColor(R.color.grey_alpha));
            stepName.setTextColor(getResources().getColor(R.color.grey_alpha));
        }
    }

}
