/*
 * Shows school information in a WebView loaded from a local HTML5 URL. Link navigation stays
 * inside the WebView, and the back key steps through the WebView's history. A debug option dialog
 * can be opened through a multi-click helper bound to tvDebugMode.
 */
package com.weldemex.kuozhi.ui.setting.about;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.widget.dialog.DebugOptionDialog;
import com.weldemex.kuozhi.util.MultiClickForDurationHelper;

public class AboutSchoolActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tvDebugMode)
    TextView tvDebugMode;

    private ISchoolService mSchoolService;

    public AboutSchoolActivity() {
        mSchoolService = new SchoolServiceImpl();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_about_school;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.about_welcome));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        // Returning true after loading the URL keeps every link in this WebView rather than
        // passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Back presses are consumed only when the page history allows going back; otherwise
        // returning false lets the activity handle the key.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
            }
            return false;
        });

        // The arguments 3 and 3000 configure the helper that decides when the debug dialog opens.
        MultiClickForDurationHelper debugHelper = new MultiClickForDurationHelper(3, 3000);
        debugHelper.bind(tvDebugMode, view -> {
            new DebugOptionDialog().show(getSupportFragmentManager());
        });
    }

    @Override
    protected void loadData() {
        loadContent();
    }

    private void loadContent() {
        // The service turns the School/getSchoolInfo path into the full URL that is loaded here.
        webView.loadUrl(mSchoolService.getLocalHTML5Url("School/getSchoolInfo"));
    }
}
