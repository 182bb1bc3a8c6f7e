/*
 * Base for view components that inflate their own layout into this FrameLayout and then bind child
 * views. Every constructor funnels into the three-argument one, which does the work.
 */
package com.weldemex.itemcard.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseComponent extends FrameLayout {

    protected Context mContext;

    public BaseComponent(Context context) {
        this(context, null);
        mContext = context;
    }

    public BaseComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public BaseComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The subclass's getComponentLayoutId and initView run here, inside the superclass
        // constructor, before any subclass field initializers, so a field given an initializer
        // would overwrite what initView assigned.
        LayoutInflater.from(mContext).inflate(getComponentLayoutId(), this, true);
        initView();
    }

    public abstract int getComponentLayoutId();

    public abstract void initView();
}
