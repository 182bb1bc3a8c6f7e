/*
 * Shows a title bar and an HTML string taken from the title and content extras. The HTML is
 * rendered with no base URL, so relative links and resources in the content have nothing to
 * resolve against.
 */
package com.weldemex.kuozhi.ui.app.webview;

import android.webkit.WebView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

/**
 * 显示一段 HTML 内容（extras: title, content），如帐号注销协议
 */
public class WebViewDataActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_webview_data;
    }

    @Override
    protected void initView() {
        initToolBar(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "UTF-8", null);
    }
}
