/*
 * Collects a face photo for face login or registration. onCreate launches the camera once, writing
 * to a fixed cache file shared through the FileProvider. A successful capture is handed to the
 * presenter for upload. The presenter then reports back through the view methods: loading dialog,
 * expired QR code, compare or register success, or a result session to show. Results and expiry
 * open DetectResultActivity with the same scan host and login token.
 */
package com.weldemex.kuozhi.ui.user.face;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.blankj.utilcode.util.ActivityUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 人脸采集：由相机拍下人脸照片，上传后等待识别结果
 */
public class ESFaceDetectActivity extends ToolbarBaseActivity<ESFaceDetectContract.Presenter> implements ESFaceDetectContract.View {

    private static final String SESSION = "session";
    private static final String SCAN_HOST = "scan_host";
    private static final String FACE_LOGIN_TOKEN = "face_login_token";
    /**
     * Code attached to the sticky MessageEvent that carries the login result.
     */
    private static final int FACE_LOGIN = 27;
    /**
     * Request code matched in onActivityResult; other results are ignored.
     */
    private static final int REQUEST_CAPTURE = 1;

    private String mScanHost;

    private String mFaceLoginToken;

    /**
     * Always external cache/face.jpg, so each capture overwrites the previous one, and a recreated
     * activity points at the same file.
     */
    private File mFaceFile;

    private LoadDialog mLoadDialog;

    public static void launch(Context context, Session session, String host, String loginToken) {
        Intent intent = new Intent(context, ESFaceDetectActivity.class);
        intent.putExtra(SESSION, session);
        intent.putExtra(SCAN_HOST, host);
        intent.putExtra(FACE_LOGIN_TOKEN, loginToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);
        setToolbarTitle(getString(R.string.face_detect_title));
        mScanHost = getIntent().getStringExtra(SCAN_HOST);
        mFaceLoginToken = getIntent().getStringExtra(FACE_LOGIN_TOKEN);
        // The presenter gets the session, login token and scan host read from the launch intent.
        mPresenter = new ESFaceDetectPresenter(this, (Session) getIntent().getSerializableExtra(SESSION), mFaceLoginToken, mScanHost);
        mLoadDialog = LoadDialog.create(this);
        mFaceFile = new File(getExternalCacheDir(), "face.jpg");
        // The camera is launched only on first creation. After recreation the camera result still
        // arrives in onActivityResult, and mFaceFile is rebuilt with the same path.
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = FileUtils.getUriFromFile(mFaceFile);
            // The camera writes the full image to the provider URI instead of returning a
            // thumbnail.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Grants read and write on the URI to every app that can handle the capture intent.
            FileUtils.grantUriPermission(this, capture, uri);
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A cancelled capture, or one that left no file, closes this screen instead of uploading.
        if (resultCode == RESULT_OK && mFaceFile.exists()) {
            mPresenter.uploadFaceImage(mFaceFile);
        } else {
            finish();
        }
    }

    @Override
    public void showLoadingDialog(int message) {
        mLoadDialog.setMessage(getString(message));
        mLoadDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        mLoadDialog.dismiss();
    }

    @Override
    public void onQrcodeExpired() {
        // A null session tells the result screen there is nothing to show besides the host and
        // token.
        DetectResultActivity.launch(this, null, mScanHost, mFaceLoginToken);
    }

    @Override
    public void onFaceCompareSuccess(UserResult userResult) {
        // Posted sticky, so a subscriber that registers after this activity finishes still
        // receives the result.
        EventBus.getDefault().postSticky(new MessageEvent<>(userResult, FACE_LOGIN));
        onFaceRegisterSuccess(userResult);
    }

    @Override
    public void onFaceRegisterSuccess(UserResult userResult) {
        // Closes the account-input screen along with this one, returning past the whole flow.
        ActivityUtils.finishActivity(InputAccountActivity.class);
        finish();
    }

    @Override
    public void showFaceDetectResult(Session session) {
        DetectResultActivity.launch(this, session, mScanHost, mFaceLoginToken);
    }
}
