/*
 * Replies to the web page with the app's current login token, wrapped in a HandleResult and posted
 * on the RxBus. If there is no token and the message's force flag is 1, the login screen is also
 * opened. The reply is posted in both cases, so the page gets the empty token before any login
 * completes.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.H5User;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.bean.app.webview.html5.JsUser;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsLoginUserAction extends JsAction<JsMessage<JsUser>> {

    public static final String ACTION = "kuozhi_login_user";

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsUser> jsUserJsMessage) {
        HandleResult<H5User> result = new HandleResult<>();
        H5User h5User = new H5User();
        h5User.setToken(WeldemexApp.app.token);
        result.setData(h5User);
        // TextUtils.isEmpty treats both null and "" as missing. Force values other than 1 only
        // report the missing token.
        if (TextUtils.isEmpty(WeldemexApp.app.token) && jsUserJsMessage.getData().force == 1) {
            LoginActivity.startLogin(activity);
        }
        RxBus.getInstance().post(result);
    }
}
