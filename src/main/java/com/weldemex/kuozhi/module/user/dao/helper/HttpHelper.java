/*
 * Returns the HttpUtils instance based on the given host, or on WeldemexApp.app.host when host is
 * null or empty.
 */
package com.weldemex.kuozhi.module.user.dao.helper;

import android.text.TextUtils;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.HttpUtils;

/**
 * 请求指定网校（扫码时为二维码中的网校，否则为当前网校）的接口，可加任意请求头
 */
public class HttpHelper {

    public static HttpUtils createHttpInstance(String host) {
        return HttpUtils.getInstance().baseOnApi(TextUtils.isEmpty(host) ? WeldemexApp.app.host : host);
    }
}
