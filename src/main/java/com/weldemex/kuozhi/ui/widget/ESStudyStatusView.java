/*
 * Cover frame holding a back control and a continue control. It is built only in code and stays
 * hidden until show is called. Callers attach a click listener to each control and toggle each
 * control's visibility separately from the cover's own.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.weldemex.kuozhi.R;

/**
 * Cover laid over a lesson player when study is paused, with a back button and an optional continue button.
 */
public class ESStudyStatusView extends FrameLayout {

    private final View mBack;
    private final View mContinue;

    public ESStudyStatusView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_base_study_status, this, true);
        mBack = findViewById(R.id.tv_study_status_back);
        mContinue = findViewById(R.id.tv_study_status_continue);
        // Being clickable, the cover stops taps on its empty parts so they do not reach the player
        // beneath.
        setClickable(true);
        setVisibility(GONE);
    }

    public void setOnContinueClick(OnClickListener listener) {
        mContinue.setOnClickListener(listener);
    }

    public void setOnBackClick(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void showBack(boolean show) {
        mBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void showContinueButton(boolean show) {
        mContinue.setVisibility(show ? VISIBLE : GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
