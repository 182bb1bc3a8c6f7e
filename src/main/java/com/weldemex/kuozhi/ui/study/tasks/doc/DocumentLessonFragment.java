/*
 * Shows a document lesson by loading the inherited lesson content as a URL into the inherited web
 * view, with an android client-type parameter appended and the web view's layout algorithm set to
 * NORMAL.
 */
package com.weldemex.kuozhi.ui.study.tasks.doc;

import android.os.Bundle;
import android.view.View;

import com.weldemex.kuozhi.ui.study.tasks.text.TextLessonFragment;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class DocumentLessonFragment extends TextLessonFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parameter is appended with &, so it is well formed only when mContent already has a
        // query string; for example, page?id=5 becomes page?id=5&client_type=android.
        mLessonWebview.loadUrl(mContent + "&client_type=android");
    }

    @Override
    protected void initWebViewSetting(WebView webView) {
        super.initWebViewSetting(webView);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }
}
