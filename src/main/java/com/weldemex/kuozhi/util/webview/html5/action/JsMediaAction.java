/*
 * Base for web actions that return a picture to the page. A subclass stores the activity through
 * super.handleAction and sets mJsParam before calling sendImage with a file. sendImage subscribes
 * to the wrapper pipeline: it decodes the file, scales it to the requested width and height,
 * encodes it as PNG and then as Base64, and delivers the result to the main thread. There the
 * result is posted on the RxBus as a HandleResult while a loading dialog is shown.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.app.webview.html5.JsParam;
import com.weldemex.kuozhi.bean.app.webview.html5.JsPhotoEntity;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

import java.io.File;

import rx.Observable;

import utils.ImageUtils;

public abstract class JsMediaAction extends JsAction {

    /**
     * Request parameters; sendImage reads the target width and height from them, so they must be
     * set before it is called.
     */
    protected JsParam mJsParam;
    protected AppCompatActivity mActivity;

    @Override
    protected void handleAction(AppCompatActivity context, String data) {
        // Only records the activity; subclasses parse the request data themselves.
        mActivity = context;
    }

    public void sendImage(File file) {
        // Created on mActivity, so handleAction must have run before sendImage.
        LoadDialog loadDialog = LoadDialog.create(mActivity);
        wrapper(file, mJsParam.getData().getWidth(), mJsParam.getData().getHeight())
                .compose(RxUtils.switch2Main())
                .subscribe(new BaseSubscriber<JsPhotoEntity>() {
                    @Override
                    public void onStart() {
                        // The dialog shows without text while the image is processed and is
                        // dismissed on a result, an error or completion.
                        loadDialog.setTextVisible(View.GONE);
                        loadDialog.show();
                    }

                    @Override
                    public void onNext(JsPhotoEntity jsPhotoEntity) {
                        RxBus.getInstance().post(new HandleResult(jsPhotoEntity));
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onCompleted() {
                        loadDialog.dismiss();
                    }
                });

    }

    protected Observable<JsPhotoEntity> wrapper(File file, int width, int height) {
        // The work runs only when the Observable is subscribed, and it emits a single
        // JsPhotoEntity.
        return Observable.create(subscriber -> {
            Bitmap bitmap = ImageUtils.compressByScale(BitmapFactory.decodeFile(file.getAbsolutePath()), width, height);
            String base64 = convertBase64(bitmap);
            JsPhotoEntity jsPhotoEntity = new JsPhotoEntity();
            // Base64.DEFAULT breaks its output into lines, so carriage returns and newlines are
            // removed to send the image as one string.
            jsPhotoEntity.setImage(base64.replaceAll("\r|\n*", ""));
            subscriber.onNext(jsPhotoEntity);
        });
    }

    private String convertBase64(Bitmap bitmap) {
        // Encodes the scaled bitmap as PNG before Base64 encoding.
        byte[] data = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
        String base64Photo = Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);
        Log.d("flag--", "convertBase64: " + base64Photo);
        return base64Photo;
    }
}
