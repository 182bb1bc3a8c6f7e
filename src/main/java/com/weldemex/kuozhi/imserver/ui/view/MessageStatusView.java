/*
 * FrameLayout subclass with only the XML inflation constructor, so it cannot be built with just a
 * Context.
 */
package com.weldemex.kuozhi.imserver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 消息发送状态（发送中/失败）的角标
 */
public class MessageStatusView extends FrameLayout {

    public MessageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
