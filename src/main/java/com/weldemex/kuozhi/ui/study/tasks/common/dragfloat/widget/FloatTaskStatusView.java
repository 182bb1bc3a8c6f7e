/*
 * Two-state status label for the task float window: a centered text that fills the frame and
 * switches between the unfinished and the finished text and background.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

/**
 * 任务浮窗里的完成状态按钮：未完成时显示「学过了」，完成后显示「已完成」
 */
public class FloatTaskStatusView extends FrameLayout {
    private final TextView mStatusView;

    public FloatTaskStatusView(Context context) {
        this(context, null);
    }

    public FloatTaskStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStatusView = new TextView(context);
        mStatusView.setGravity(Gravity.CENTER);
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in the unfinished state.
        resetStatus();
    }

    /**
     * Each of the two methods sets both text and background, so they can be called in any order
     * and any number of times, and the last call decides the state.
     */
    public void taskFinish() {
        mStatusView.setText("已完成");
        mStatusView.setBackgroundResource(R.drawable.task_finish_button_bg);
    }

    public void resetStatus() {
        mStatusView.setText("学过了");
        mStatusView.setBackgroundResource(R.drawable.task_unfinish_button_bg);
    }

}
