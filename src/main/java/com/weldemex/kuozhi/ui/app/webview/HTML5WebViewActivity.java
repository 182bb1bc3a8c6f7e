/*
 * Hosts a single WebView that lets a page call into the app. A posted JSON message is read for its
 * action name, which is looked up in a table of class names under one package. An instance of that
 * class is created by reflection and run with this activity and the raw JSON. Actions answer by
 * posting HandleResult objects on RxBus; each result is serialized to JSON and evaluated on the
 * main thread as a callback that carries the name of the action dispatched last. A photo pick
 * comes back through onActivityResult to the current action, and onDestroy ends the bus
 * subscription before destroying the WebView.
 */
package com.weldemex.kuozhi.ui.app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;
import com.weldemex.kuozhi.util.webview.html5.action.JsMediaAction;
import com.weldemex.kuozhi.util.webview.html5.action.JsSelectPhoto;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 网校 H5 页面。网页通过 window.kuozhi.postMessage('{"action": ..., "data": {...}}') 调用 App，
 * 结果经 window.kuozhiCallback(action, result) 回给网页。
 */
public class HTML5WebViewActivity extends AppCompatActivity {

    public static final String URL = "url";
    /**
     * Joined with a value from ACTIONS to form a fully qualified class name; for example
     * kuozhi_call gives this prefix plus JsCall.
     */
    private static final String PACKAGE = "com.weldemex.kuozhi.util.webview.html5.action.";
    /**
     * Maps the action string a page sends to a simple class name. An action missing here makes
     * dispatch drop the message.
     */
    private static final Map<String, String> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("kuozhi_course", "JsLinkCourseAction");
        ACTIONS.put("kuozhi_classroom", "JsLinkClassroom");
        ACTIONS.put("kuozhi_itembank", "JsLinkItemBankExerciseAction");
        ACTIONS.put("kuozhi_itembank_task", "JsLinkItemBankExerciseTaskAction");
        ACTIONS.put("kuozhi_device_info", "JsDeviceInfo");
        ACTIONS.put("kuozhi_login_user", "JsLoginUserAction");
        ACTIONS.put("kuozhi_call", "JsCall");
        ACTIONS.put("kuozhi_select_photo", "JsSelectPhoto");
    }

    protected WebView mWebView;
    private JsAction mCurrentAction;
    /**
     * Set by dispatch and read only when a result is delivered, so the callback always carries the
     * name of the action dispatched most recently.
     */
    private String mCurrentActionName;
    private Subscription mSubscription;
    private final Gson mGson = new Gson();

    public static void toActivity(Context context, String url) {
        Intent intent = new Intent(context, HTML5WebViewActivity.class);
        intent.putExtra(URL, url);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        mWebView.setWebViewClient(new WebViewClient());
        // Exposes this activity as window.kuozhi. Only methods annotated with JavascriptInterface,
        // here postMessage, can be reached from the page.
        mWebView.addJavascriptInterface(this, "kuozhi");
        // 转不成 JSON 的结果跳过，后面的结果照样回给网页
        mSubscription = RxBus.getInstance().toObservable(HandleResult.class)
                .map(mGson::toJson)
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> mWebView.evaluateJavascript("window.kuozhiCallback && window.kuozhiCallback("
                        + mGson.toJson(mCurrentActionName) + ", " + result + ")", null));
        // The URL comes from the extra set by toActivity. The page is loaded only after the bridge
        // and the result subscription are in place.
        mWebView.loadUrl(getIntent().getStringExtra(URL));
    }

    @JavascriptInterface
    public void postMessage(String json) {
        // The WebView calls bridge methods on a background thread; runOnUiThread moves the host
        // check and dispatch to the main thread, where mWebView may be read.
        runOnUiThread(() -> {
            // 只应答本网校的网页，外部链接的网页拿不到登录信息
            if (Uri.parse(WeldemexApp.app.host).getHost().equals(Uri.parse(mWebView.getUrl()).getHost())) {
                dispatch(json);
            }
        });
    }

    public void dispatch(String json) {
        // Only the top-level action member is read here; the full JSON, data included, goes to the
        // action unchanged.
        String action = new JsonParser().parse(json).getAsJsonObject().get("action").getAsString();
        try {
            // An action absent from ACTIONS, or a class that cannot be loaded, created or cast,
            // lands in the catch. The message is then dropped, and the current action and its name
            // stay as they were.
            mCurrentAction = (JsAction) Class.forName(PACKAGE + ACTIONS.get(action)).newInstance();
        } catch (Exception e) {
            return;
        }
        // The name is recorded before execute, so any result the action posts is reported under
        // this action.
        mCurrentActionName = action;
        mCurrentAction.execute(this, json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only for a successful pick from the photo request that has data, and only
        // while the current action handles media. The first selected path is sent; anything else
        // is ignored.
        if (requestCode == JsSelectPhoto.REQUEST_CODE && resultCode == RESULT_OK && data != null
                && mCurrentAction instanceof JsMediaAction) {
            List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            ((JsMediaAction) mCurrentAction).sendImage(new File(paths.get(0)));
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops bus results from evaluating script on a WebView that is about
        // to be destroyed.
        mSubscription.unsubscribe();
        mWebView.destroy();
        super.onDestroy();
    }
}
