/*
 * Lets the web page pick one photo from the gallery. handleAction parses the request JSON into
 * mJsParam and rejects a width or height below 100. It then requests storage permission on the UI
 * thread and either opens a single-select gallery without the camera or shows a dialog that leads
 * to the permission settings. The gallery result returns to the activity under REQUEST_CODE. The
 * action registers as a lifecycle observer so the permission subscription is disposed when the
 * activity is destroyed.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.bean.app.webview.html5.JsParam;
import com.weldemex.kuozhi.bean.app.webview.html5.JsPhotoEntity;
import com.weldemex.kuozhi.util.ActivityUIUtils;
import com.weldemex.kuozhi.util.webview.html5.exception.PhotoParamsErrorException;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class JsSelectPhoto extends JsMediaAction implements LifecycleObserver {

    public static final String ACTION = "kuozhi_select_photo";
    /**
     * Request code passed to startActivityForResult, so the activity can tell this gallery result
     * apart from others.
     */
    public static final int REQUEST_CODE = 10002;

    private RxPermissions mRxPermissions;
    private Disposable mDisposable;

    @Override
    protected void handleAction(AppCompatActivity activity, String data) {
        // The parent stores the activity that sendImage later uses for its loading dialog.
        super.handleAction(activity, data);
        activity.getLifecycle().addObserver(this);
        try {
            // A malformed request is reported through handleError and stops the action before any
            // permission prompt.
            mJsParam = new Gson().fromJson(data, JsParam.class);
        } catch (Exception e) {
            handleError(JsTakePhoto.class, activity, e);
            return;
        }
        // Either dimension below 100 rejects the request, so 200 by 99 fails. The check runs
        // before the permission request, so no dialog appears.
        if (mJsParam.getData().getHeight() < 100 ||
                mJsParam.getData().getWidth() < 100) {
            handleError(JsPhotoEntity.class, activity, new PhotoParamsErrorException("width 或 height 不能小于 100"));
            return;
        }
        mRxPermissions = new RxPermissions(activity);
        // Both the permission request and the dialogs are made on the UI thread, and the
        // subscription is kept so onDestroy can dispose it.
        activity.runOnUiThread(() -> {
            mDisposable = mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                // True only when the storage permission is granted.
                if (aBoolean) {
                    openGalley(activity);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("请求读写权限");
                    // The positive button sends the user to the system settings, where the
                    // permission can be granted by hand.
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

    private void openGalley(AppCompatActivity activity) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置模式: 单选
        intent.putExtra("select_count_mode", 0);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Disposes the pending permission subscription when the activity is destroyed, so its callback
     * does not open screens on a dead activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
