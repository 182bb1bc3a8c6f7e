/*
 * Shows a clear icon in the end compound-drawable slot only while the field has focus and holds
 * text, and empties the field when a tap lifts over that icon. updateClearIcon recomputes the icon
 * on construction, on each focus change and on each text change; text changes arrive because the
 * view registers itself as its own TextWatcher.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear icon at its end while it has focus and text; tapping the icon clears the text.
 */
public class ESClearEditText extends AppCompatEditText implements TextWatcher {

    private Drawable mClearDrawable;

    public ESClearEditText(Context context) {
        this(context, null);
    }

    public ESClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ESClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is drawn at half its intrinsic size, and the touch test below measures the tap
        // zone from these bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth() / 2, mClearDrawable.getIntrinsicHeight() / 2);
        addTextChangedListener(this);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 holds the end icon, so non-null means it is showing. The hit zone is an icon-wide
        // strip inside the right padding: width 400, padding 20 and icon 24 px give x ≥ 356.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This public method also overrides TextView's protected onTextChanged. TextView can call
        // that from its own constructor before mClearDrawable is assigned, hence the null check.
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
