/*
 * Opens a URL in the same H5 page as its parent, bridge included; toActivity differs only in the
 * class it launches.
 */
package com.weldemex.kuozhi.ui.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开外部链接的网页
 */
public class AgentWebActivity extends HTML5WebViewActivity {

    public static void toActivity(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra(URL, url);
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
