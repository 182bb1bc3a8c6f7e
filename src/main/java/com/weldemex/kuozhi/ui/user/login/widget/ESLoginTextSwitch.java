/*
 * A login-screen text label with an underline that acts as a selectable tab. The constructors that
 * take attributes inflate the layout, bind the two child views, read the focused flag and the
 * label text from XML, and apply both. The single-argument constructor inflates nothing, so its
 * views are never bound. setFocus recolors the text, shows or hides the underline, and records the
 * flag that isFocused returns.
 */
package com.weldemex.kuozhi.ui.user.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;

/**
 * 文本开关
 */

public class ESLoginTextSwitch extends FrameLayout {

    /**
     * Selection flag set by setFocus; the overridden isFocused reports this flag, not the view's
     * input focus.
     */
    boolean isFocused;
    String text;

    @BindView(R.id.tv_switch_text)
    TextView tvSwitchText;
    @BindView(R.id.v_switch_underline)
    View vSwitchUnderline;

    public ESLoginTextSwitch(Context context) {
        super(context);
    }

    public ESLoginTextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ESLoginTextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);


    }

    private void initView(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_login_switch, this);
        ButterKnife.bind(this);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ESLoginTextSwitch);
        // Defaults to unselected when lts_focused is absent; a missing lts_text yields null, which
        // leaves the label empty.
        isFocused = a.getBoolean(R.styleable.ESLoginTextSwitch_lts_focused, false);
        text = a.getString(R.styleable.ESLoginTextSwitch_lts_text);
        // Runs after ButterKnife.bind because setFocus and setText write to the bound child views.
        setFocus(isFocused);
        setText(text);

        a.recycle();
    }

    public void setFocus(boolean focus) {
        if (focus) {
            tvSwitchText.setTextColor(getResources().getColor(R.color.font_333333));
            vSwitchUnderline.setVisibility(VISIBLE);
            isFocused = true;
            return;
        }
        tvSwitchText.setTextColor(getResources().getColor(R.color.font_999999));
        vSwitchUnderline.setVisibility(INVISIBLE);
        isFocused = false;
    }

    private void setText(String text) {
        tvSwitchText.setText(text);
    }

    @Override
    public boolean isFocused() {
        return isFocused;
    }
}
