/*
 * Builds a centred text row with 12 dp of padding above and below, converted to pixels, showing
 * the loading-more string. ThreadListActivity sets it as the list's load-more footer.
 */
package com.weldemex.kuozhi.ui.study.thread.list.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.kuozhi.R;

public class CustomFooterView extends TextView {

    public CustomFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, ConvertUtils.dp2px(12), 0, ConvertUtils.dp2px(12));
        setText(R.string.thread_list_loading_more);
    }
}
