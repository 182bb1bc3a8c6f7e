/*
 * Shows a document or slide page in a WebView and drives it through JavaScript. loadPage only
 * builds and stores the address; init enables JavaScript and DOM storage, installs error reporting
 * and loads that stored address, so loadPage must come first. Page actions such as setCurrentPage
 * are sent as sendToPlayer calls evaluated in the page.
 */
package cloudplayer.sdk.internal.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.player.listener.PlayerEventListener;

import cloudplayer.sdk.internal.core.view.PagePlayerView;

/**
 * 文档/PPT 播放页；翻页等动作以 sendToPlayer({action}) 交给页面
 */
public class WebPagePlayerView extends WebView implements PagePlayerView {

    public PlayerEventListener playerEventListener;

    public String url;

    public WebPagePlayerView(Context context) {
        super(context);
    }

    public void loadPage(String webViewUrl, String userId, String userName) {
        Uri.Builder builder = Uri.parse(webViewUrl).buildUpon();
        if (userId != null) {
            builder.appendQueryParameter("userId", userId);
        }
        if (userName != null) {
            builder.appendQueryParameter("userName", userName);
        }
        // Parameters are appended to any query already in the address; a null value adds none.
        url = builder.build().toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main page are reported; failed sub-resources such as images
                // are ignored.
                if (request.isForMainFrame() && playerEventListener != null) {
                    playerEventListener.onError(new ResourceError(String.valueOf(error.getDescription())));
                }
            }
        });
        loadUrl(url);
    }

    public void evaluateJs(String js) {
        evaluateJavascript(js, null);
    }

    /**
     * 跳到第 index 页（从 0 起）
     */
    public void setCurrentPage(int index) {
        // The index is spliced into the script as a number, so 3 gives page: 3.
        evaluateJs("javascript:(sendToPlayer({action: 'setCurrentPage', page: " + index + "}))");
    }

    public void release() {
        // Stops loading before destroy; the view can't be used afterwards.
        stopLoading();
        destroy();
    }
}
