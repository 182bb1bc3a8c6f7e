/*
 * Holds the details of one failed HTTP request for third-party reporting. The constructor
 * snapshots the network type, device brand, model and SDK version, the signed-in user if any, the
 * current time and whether a Wi-Fi proxy is set; callers fill in the request and response parts
 * through setters. The object is serialized with Gson and wrapped as an APIThrowable before it is
 * recorded.
 */
package com.weldemex.kuozhi.util.baidutrack;

import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.NetworkUtilsEx;
import com.lzy.safecheck.utils.Utils;

import java.util.Map;

/**
 * @desc 请求异常数据
 * @desc 仅限第三方统计
 **/
public class APIError {

    private String method;// 请求方法（POST，GET）
    private String url;// 请求地址
    private String httpMsg;// http 异常信息描述
    private int httpCode;// code 错误码
    /**
     * Holds either a String built from an IOException or a parsed ErrorMsg from the response body,
     * depending on which TrackEventHelper path filled it.
     */
    private Object errorMsg;// 服务端异常信息描述
    private String netStatus;// 网络状态，2G、3G、4G、有效无效
    private boolean httpProxy; // 是否为 http 代理抓包
    private Params params;// 请求参数
    /**
     * userId, userName, phoneModel and time have no getters but still appear in the Gson output,
     * which reads fields directly.
     */
    private long userId;
    private String userName;
    private String phoneModel;
    private String time;

    public APIError() {
        netStatus = NetworkUtilsEx.getNetworkTypeName();
        phoneModel = Build.BRAND + " " + DeviceUtils.getModel() + " , " + DeviceUtils.getSDKVersionName();
        User me = ApiTokenUtils.getUserInfo();
        // With no signed-in user, userId stays 0 and userName stays null.
        if (me != null) {
            userId = me.id;
            userName = me.nickname;
        }

        time = TimeUtils.getNowString();
        httpProxy = Utils.isWifiProxy(WeldemexApp.app);
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getHttpMsg() {
        return httpMsg;
    }

    public void setHttpMsg(String httpMsg) {
        this.httpMsg = httpMsg;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public boolean isHttpProxy() {
        return httpProxy;
    }

    public APIThrowable toThrowable(String msg) {
        return new APIThrowable(msg);
    }

    public static class Params {
        public Map header;
        public String requestBody;
    }

    /**
     * Mirrors a JSON body shaped as an error object that holds a message and a code.
     */
    public static class ErrorMsg {
        public Error error;

        public static class Error {
            public String message;
            public int code;
        }
    }
}
