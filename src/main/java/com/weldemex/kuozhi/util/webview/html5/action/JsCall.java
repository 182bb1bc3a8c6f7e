/*
 * Opens the phone dialer for a number that web page JavaScript passes in as JSON, after asking for
 * the CALL_PHONE permission. handleAction registers the object as a lifecycle observer, posts a
 * HandleResult on the RxBus, parses the payload and hands the number to call. call requests the
 * permission and either starts the dialer or shows a dialog that leads to the permission settings.
 * The subscription is kept in a field and disposed when the activity is destroyed.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.bean.app.webview.html5.JsCallEntity;
import com.weldemex.kuozhi.util.ActivityUIUtils;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

public class JsCall extends JsAction implements LifecycleObserver {

    public static final String ACTION = "kuozhi_call";

    private RxPermissions mRxPermissions;
    /**
     * Holds the permission-request subscription so onDestroy can dispose it.
     */
    private Disposable mDisposable;

    @Override
    protected void handleAction(AppCompatActivity activity, String data) {
        // Registering here is what makes onDestroy run when this activity is destroyed.
        activity.getLifecycle().addObserver(this);
        HandleResult handleResult = new HandleResult();
        // The posted result carries a new JsCall instance, not this one.
        handleResult.setData(new JsCall());
        RxBus.getInstance().post(handleResult);
        // The payload must parse to an entity with a non-null data object, or
        // getData().getNumber() throws NullPointerException.
        JsCallEntity entity = new Gson().fromJson(data, JsCallEntity.class);
        call(activity, entity.getData().getNumber());
    }

    /**
     * 打电话
     */
    private void call(AppCompatActivity activity,String number) {
        mRxPermissions = new RxPermissions(activity);
        // The permission request and any dialog are started on the UI thread.
        activity.runOnUiThread(() -> {
            mDisposable = mRxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // ACTION_DIAL only fills the dialer with the number.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                            activity.startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("提示");
                            builder.setMessage("请求电话权限");
                            builder.setPositiveButton("去设置", (dialogInterface, i) -> {
                                ActivityUIUtils.launchPermissionSetting();
                            });
                            builder.setNegativeButton("取消", (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            });
                            builder.show();
                        }
                    });
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Null when call was never reached, for example when parsing failed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
