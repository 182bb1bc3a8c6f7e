/*
 * Shows a school document in a WebView under a toolbar.
 */
package com.weldemex.kuozhi.ui.user.protocol;

import android.webkit.WebView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

/**
 * 服务协议：网校的用户服务协议页面（插件名 ServiceAgreementActivity）
 */
public class ServiceAgreementActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_webview_data;
    }

    @Override
    protected void initView() {
        // titleId and documentPath are the hooks subclasses override, as PrivacyPolicyActivity
        // does; the path is turned into a URL by SchoolServiceImpl.getLocalHTML5Url and loaded at
        // once.
        initToolBar(getString(titleId()));
        ((WebView) findViewById(R.id.webView)).loadUrl(new SchoolServiceImpl().getLocalHTML5Url(documentPath()));
    }

    protected int titleId() {
        return R.string.service_agreement;
    }

    protected String documentPath() {
        return "School/getUserterms";
    }
}
