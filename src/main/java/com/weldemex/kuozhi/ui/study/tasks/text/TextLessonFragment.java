/*
 * Shows a text lesson by loading the HTML from the content argument into a JavaScript-enabled
 * WebView. The argument is read in onCreate, the WebView is set up in initView, and the page is
 * loaded in loadData.
 */
package com.weldemex.kuozhi.ui.study.tasks.text;

import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;

/**
 * 图文任务：WebView 显示参数 content 的 html
 */
public class TextLessonFragment extends BaseFragment {

    protected WebView mLessonWebview;
    protected String mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set; a missing content string leaves mContent null.
        mContent = getArguments().getString("content");
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_text_lesson;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLessonWebview = view.findViewById(R.id.lesson_webview);
        initWebViewSetting(mLessonWebview);
    }

    @Override
    protected void loadData() {
        // The app host is the base URL, so relative links and images in the HTML resolve against
        // it; no history URL is given.
        mLessonWebview.loadDataWithBaseURL(WeldemexApp.app.host, mContent, "text/html", "utf-8", null);
    }

    /**
     * Subclasses can override this to add settings; this version only enables JavaScript.
     */
    protected void initWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }
}
