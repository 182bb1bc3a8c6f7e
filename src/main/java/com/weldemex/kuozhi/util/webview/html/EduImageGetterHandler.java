/*
 * Adds nothing to ESImageGetter; the constructor passes the context and text view straight
 * through.
 */
package com.weldemex.kuozhi.util.webview.html;

import android.content.Context;
import android.widget.TextView;

import com.weldemex.kuozhi.ui.widget.ESImageGetter;

/**
 * 问答内容里的图片：加载后按文本框宽度缩放
 */
public class EduImageGetterHandler extends ESImageGetter {

    public EduImageGetterHandler(Context context, TextView textView) {
        super(context, textView);
    }
}
