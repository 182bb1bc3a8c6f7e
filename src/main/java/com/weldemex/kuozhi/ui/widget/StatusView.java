/*
 * Vertical, centred layout holding one grey message line that starts with the empty text.
 * showNormalEmptyView and showContentView each set a state in one step. The no-login and
 * empty-course setters only change the message, so callers must also call showView(true) to
 * display them.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

/**
 * State page laid over a list: the empty state, the not-logged-in state, or hidden while the content shows.
 */
public class StatusView extends LinearLayout {

    private TextView mMessage;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextColor(0xFF999999);
        mMessage.setText(R.string.base_status_empty);
        addView(mMessage);
    }

    public void showView(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void showContentView() {
        showView(false);
    }

    public void showNormalEmptyView() {
        // The text is reset here because the other setters may have replaced it.
        mMessage.setText(R.string.base_status_empty);
        showView(true);
    }

    public void setNoLoginView() {
        mMessage.setText(R.string.base_status_no_login);
    }

    public void setEmptyCourseView() {
        mMessage.setText(R.string.base_status_empty_course);
    }
}
