/*
 * Frame that inflates a spinner and an error label and switches between them. showLoading shows
 * the frame with the spinner, showError shows it with the label, and hideLoading removes the whole
 * frame. setReloadClickListener makes a tap on the error label return to loading before the
 * caller's reload runs.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.weldemex.kuozhi.R;

/**
 * Cover over a screen's content: a spinner while loading (the initial state), an error with a reload tap
 * after a failure, gone once the content is shown.
 */
public class ESContentLoadingLayout extends FrameLayout {

    private View mLoadingView;
    private View mErrorView;

    public ESContentLoadingLayout(Context context) {
        this(context, null);
    }

    public ESContentLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_base_content_loading, this, true);
        mLoadingView = findViewById(R.id.pb_content_loading);
        mErrorView = findViewById(R.id.tv_content_loading_error);
        // Being clickable, the frame takes taps itself, so touches do not reach the content
        // beneath while it shows.
        setClickable(true);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
    }

    public void setReloadClickListener(OnClickListener listener) {
        mErrorView.setOnClickListener(v -> {
            // The spinner is shown before the caller's listener starts its reload.
            showLoading();
            listener.onClick(v);
        });
    }
}
