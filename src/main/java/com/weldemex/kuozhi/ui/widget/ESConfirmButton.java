/*
 * Button whose opacity follows its enabled state: setEnabled passes the flag to the parent, then
 * sets alpha to full when enabled and half when disabled.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Confirm button of the forms; it is dimmed while disabled.
 */
public class ESConfirmButton extends AppCompatButton {

    public ESConfirmButton(Context context) {
        super(context);
    }

    public ESConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
