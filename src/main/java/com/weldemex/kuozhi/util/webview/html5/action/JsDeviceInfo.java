/*
 * Builds a device description for the web page (the platform label, "Android " plus the OS
 * release, the device model and a fixed app version string) and posts it on the RxBus wrapped in a
 * HandleResult, ignoring the incoming data string.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsDeviceEntity;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsDeviceInfo extends JsAction {

    public static final String ACTION = "kuozhi_device_info";

    @Override
    protected void handleAction(AppCompatActivity activity, String data) {
        HandleResult handleResult = new HandleResult();
        JsDeviceEntity jsDeviceEntity = new JsDeviceEntity();
        jsDeviceEntity.setPlatform("Android");
        // Prefixes the release string, so a release of "13" is reported as "Android 13".
        jsDeviceEntity.setVersion("Android " + Build.VERSION.RELEASE);
        jsDeviceEntity.setDevice(Build.MODEL);
        jsDeviceEntity.setAppVersion("4.9.6.2");
        handleResult.setData(jsDeviceEntity);
        RxBus.getInstance().post(handleResult);
    }
}
