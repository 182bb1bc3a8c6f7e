/*
 * Shows the outcome of a face registration or face comparison step and decides what happens next.
 * The launcher passes a Session, a scan host, a login token and optionally a type code; init reads
 * them, getActivityType maps them to one FaceDetectError code, and the switch fills in the image,
 * text and buttons to match. Success, expired QR code and QR-scan failures close by themselves
 * after three seconds through delayClose and close, while the other failures leave retry or later
 * buttons for onClick. isScanQrcode, true when both host and token are set, controls both which
 * buttons appear and how the screen closes.
 */
package com.weldemex.kuozhi.ui.user.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.concurrent.TimeUnit;

import rx.Observable;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Views are bound by ButterKnife in onCreate, so no view field may be touched before bind has run.
 */
public class DetectResultActivity extends ToolbarBaseActivity {

    @BindView(R.id.iv_face_result)
    ImageView ivFaceResult;

    @BindView(R.id.tv_face_detect_result)
    TextView  tvFaceDetectResult;

    @BindView(R.id.tv_face_detect_result_detail)
    TextView tvFaceDetectResultDetail;

    @BindView(R.id.btn_detect_again)
    Button btnDetectAgain;

    @BindView(R.id.btn_detect_later)
    Button btnDetectLater;

    /**
     * Keys for the intent extras; SESSION and TYPE are public, while the scan host and token keys
     * are used only by the launch overloads.
     */
    public static final String SESSION = "session";
    private static final String SCAN_HOST = "scan_host";
    public static final String TYPE = "type";
    private static final String FACE_LOGIN_TOKEN = "face_login_token";

    /**
     * Seconds that delayClose waits before it calls close.
     */
    private static final int AUTO_CLOSE_DURATION = 3;

    /**
     * Type code from the intent; it is -1 when the extra is absent, as with the launch overload
     * that takes no type, and the value 1 selects the timeout results and the retry-style close.
     */
    private int mType;

    private Session mSession;
    private String mFaceLoginToken;
    /**
     * Together with mFaceLoginToken this decides isScanQrcode; either one may be null when the
     * launcher passes none.
     */
    private String mScanHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect_result);
        // Binding must come before init, because every display method that init calls writes to
        // the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setToolbarTitle(getString(R.string.face_detect_title));
        setDividingLineVisible(View.VISIBLE);
        // The session may be null; getActivityType treats a null session, when the type is not 1,
        // as an expired QR code.
        mSession = (Session) getIntent().getSerializableExtra(SESSION);
        mFaceLoginToken = getIntent().getStringExtra(FACE_LOGIN_TOKEN);
        mScanHost = getIntent().getStringExtra(SCAN_HOST);
        mType = getIntent().getIntExtra(TYPE, -1);
        // A code of 0, returned when nothing matches, hits no case and leaves every view in its
        // layout state, with no auto close.
        switch (getActivityType()) {
            case FaceDetectError.REGISTER_TIMEOUT:
                displayFirstFaceDetectTimeOut();
                break;
            case FaceDetectError.COMPARED_TIMEOUT:
                displayFaceDetectTimeOut();
                break;
            case FaceDetectError.QRCODE_EXPIRED:
                displayQrcodeExpired();
                delayClose();
                break;
            case FaceDetectError.REGISTER_SUCCESSED:
                displayRegisterSuccess();
                delayClose();
                break;
            case FaceDetectError.COMPARE_SUCCESSED:
                displaySuccess();
                delayClose();
                break;
            case FaceDetectError.REGISTER_FAILED:
                displayRegisterFailed();
                // The failure closes itself only in the QR-scan flow; otherwise the retry and
                // later buttons wait for the user.
                if (isScanQrcode()) {
                    delayClose();
                }
                break;
            case FaceDetectError.COMPARE_FAILED:
                displayFailed();
                if (isScanQrcode()) {
                    delayClose();
                }
                break;
            case FaceDetectError.LAST_FAILED:
                displayLastFailed();
                if (isScanQrcode()) {
                    delayClose();
                } else {
                    // Outside the QR-scan flow the account input screen is finished as well, which
                    // removes it from the back stack.
                    ActivityUtils.finishActivity(InputAccountActivity.class);
                }
                break;
        }
    }

    /**
     * The checks run in order and the first match wins: timeouts beat any status, and a failed
     * session whose lastFailed is "1" becomes LAST_FAILED before its type is looked at. Example:
     * mType -1, status "failed", type "compare", lastFailed "0" passes every earlier branch and
     * returns COMPARE_FAILED (7).
     */
    public int getActivityType() {
        if (1 == mType && "register".equals(mSession.getType())) {
            return FaceDetectError.REGISTER_TIMEOUT;
        } else if (1 == mType && "compare".equals(mSession.getType())) {
            return FaceDetectError.COMPARED_TIMEOUT;
        } else if (mSession == null) {
            return FaceDetectError.QRCODE_EXPIRED;
        } else if ("successed".equals(mSession.getStatus()) && "register".equals(mSession.getType())) {
            return FaceDetectError.REGISTER_SUCCESSED;
        } else if ("successed".equals(mSession.getStatus()) && "compare".equals(mSession.getType())) {
            return FaceDetectError.COMPARE_SUCCESSED;
        } else if ("failed".equals(mSession.getStatus()) && "1".equals(mSession.getLastFailed())) {
            return FaceDetectError.LAST_FAILED;
        } else if ("failed".equals(mSession.getStatus()) && "register".equals(mSession.getType())) {
            return FaceDetectError.REGISTER_FAILED;
        } else if ("failed".equals(mSession.getStatus()) && "compare".equals(mSession.getType())) {
            return FaceDetectError.COMPARE_FAILED;
        } else {
            return 0;
        }
    }

    /**
     * True only when both the scan host and the face login token are non-null and non-empty; this
     * picks the QR-scan behaviour for the buttons and for closing.
     */
    private boolean isScanQrcode() {
        return !TextUtils.isEmpty(mScanHost) && !TextUtils.isEmpty(mFaceLoginToken);
    }

    /**
     * Restarts capture with the same session, host and token, so a retry continues the same flow.
     */
    private void showFaceDetectActivity() {
        ESFaceDetectActivity.launch(this, mSession, mScanHost, mFaceLoginToken);
    }

    @OnClick({R.id.btn_detect_again, R.id.btn_detect_later})
    public void onClick(View view) {
        // Retry opens a new capture screen and finishes this one, so result screens do not pile
        // up.
        if (view.getId() == R.id.btn_detect_again) {
            showFaceDetectActivity();
            finish();
        } else if (view.getId() == R.id.btn_detect_later) {
            // Later finishes every activity above LoginActivity and keeps LoginActivity itself
            // open, because false excludes it.
            ActivityUtils.finishToActivity(LoginActivity.class, false);
        }
    }

    /**
     * 注册成功的状态
     */
    private void displayRegisterSuccess() {
        ivFaceResult.setVisibility(View.VISIBLE);
        ivFaceResult.setImageResource(R.drawable.face_detect_success);
        tvFaceDetectResult.setVisibility(View.VISIBLE);
        tvFaceDetectResult.setText(R.string.face_detect_result_setting_success);
    }

    /**
     * 注册失败的状态
     */
    private void displayRegisterFailed() {
        ivFaceResult.setVisibility(View.VISIBLE);
        ivFaceResult.setImageResource(R.drawable.face_detect_failed);
        tvFaceDetectResult.setVisibility(View.VISIBLE);
        tvFaceDetectResult.setText(R.string.face_detect_result_setting_failed);
        // The buttons stay hidden in the QR-scan flow, where the screen closes on its own instead.
        if (!isScanQrcode()) {
            btnDetectAgain.setVisibility(View.VISIBLE);
            btnDetectAgain.setText(R.string.face_setting_again);
            btnDetectLater.setVisibility(View.VISIBLE);
            btnDetectLater.setText(R.string.face_setting_later);
        }
    }

    /**
     * 人脸比对成功的状态
     */
    private void displaySuccess() {
        ivFaceResult.setVisibility(View.VISIBLE);
        ivFaceResult.setImageResource(R.drawable.face_detect_success);
        tvFaceDetectResult.setVisibility(View.VISIBLE);
        tvFaceDetectResult.setText(R.string.face_detect_result_success);
    }

    /**
     * 人脸比对失败的状态
     */
    private void displayFailed() {
        ivFaceResult.setVisibility(View.VISIBLE);
        ivFaceResult.setImageResource(R.drawable.face_detect_failed);
        tvFaceDetectResult.setVisibility(View.VISIBLE);
        tvFaceDetectResult.setText(R.string.face_detect_result_failed);
        // Only a retry button is offered here, whereas a registration failure also offers a later
        // button.
        if (!isScanQrcode()) {
            btnDetectAgain.setVisibility(View.VISIBLE);
            btnDetectAgain.setText(R.string.face_detect_again);
        }
    }

    /**
     * 最后一次比对失败的状态
     */
    private void displayLastFailed() {
        ivFaceResult.setVisibility(View.VISIBLE);
        ivFaceResult.setImageResource(R.drawable.face_detect_failed);
        tvFaceDetectResult.setVisibility(View.VISIBLE);
        tvFaceDetectResult.setText(R.string.face_detect_result_failed);
        // The detail line keeps the text from the layout; only its visibility changes here.
        tvFaceDetectResultDetail.setVisibility(View.VISIBLE);
    }

    /**
     * 二维码已失效
     */
    private void displayQrcodeExpired() {
        ivFaceResult.setVisibility(View.VISIBLE);
        ivFaceResult.setImageResource(R.drawable.face_detect_failed);
        tvFaceDetectResult.setVisibility(View.VISIBLE);
        tvFaceDetectResult.setText(R.string.face_detect_qrcode_expired);
    }


    /**
     * 人脸识别超时的状态
     */
    private void displayFaceDetectTimeOut() {
        ivFaceResult.setVisibility(View.VISIBLE);
        ivFaceResult.setImageResource(R.drawable.face_detect_failed);
        tvFaceDetectResult.setVisibility(View.VISIBLE);
        tvFaceDetectResult.setText(R.string.face_detect_time_out);
        // Timeouts always offer retry, in either flow, and init never starts the auto close for
        // them.
        btnDetectAgain.setVisibility(View.VISIBLE);
        btnDetectAgain.setText(R.string.face_detect_again);
    }

    /**
     * 首次识别超时的状态
     */
    private void displayFirstFaceDetectTimeOut() {
        ivFaceResult.setVisibility(View.VISIBLE);
        ivFaceResult.setImageResource(R.drawable.face_detect_failed);
        tvFaceDetectResult.setVisibility(View.VISIBLE);
        tvFaceDetectResult.setText(R.string.face_detect_time_out);
        btnDetectAgain.setVisibility(View.VISIBLE);
        // Same as the comparison timeout, except that the retry label uses the setting wording.
        btnDetectAgain.setText(R.string.face_setting_again);
    }

    /**
     * Emits one item, delays it by AUTO_CLOSE_DURATION seconds, then calls close when the stream
     * completes.
     */
    private void delayClose() {
        Observable.just(1)
                .delay(AUTO_CLOSE_DURATION, TimeUnit.SECONDS)
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        DetectResultActivity.this.close();
                    }
                });
    }

    @Override
    public void close() {
        // With type 1, closing acts as a retry by clicking the retry button, which relaunches
        // capture and finishes this screen through onClick.
        if (mType == 1) {
            btnDetectAgain.performClick();
        } else {
            if (isScanQrcode()) {
                // In the QR-scan flow finishAffinity also finishes the activities below this one
                // in the task that share its affinity; otherwise only this screen ends.
                finishAffinity();
            } else {
                finish();
            }
        }
    }

    /**
     * Starts the screen without a type extra, so mType reads -1 and no timeout result is ever
     * chosen.
     */
    public static void launch(Context context, Session session, String scanHost, String faceLoginToken) {
        Intent intent = new Intent(context, DetectResultActivity.class);
        intent.putExtra(SESSION, session);
        intent.putExtra(SCAN_HOST, scanHost);
        intent.putExtra(FACE_LOGIN_TOKEN, faceLoginToken);
        context.startActivity(intent);
    }

    /**
     * Adds the type extra; passing 1 together with a session of type register or compare yields a
     * timeout result.
     */
    public static void launch(Context context, Session session, int type, String scanHost, String faceLoginToken) {
        Intent intent = new Intent(context, DetectResultActivity.class);
        intent.putExtra(SESSION, session);
        intent.putExtra(TYPE, type);
        intent.putExtra(SCAN_HOST, scanHost);
        intent.putExtra(FACE_LOGIN_TOKEN, faceLoginToken);
        context.startActivity(intent);
    }

    /**
     * Result codes returned by getActivityType and matched in the switch in init; none of them is
     * 0, which getActivityType returns when nothing matches.
     */
    public final class FaceDetectError {
        public static final int REGISTER_TIMEOUT = 1;
        public static final int COMPARED_TIMEOUT = 2;
        public static final int QRCODE_EXPIRED = 3;
        public static final int REGISTER_SUCCESSED = 4;
        public static final int COMPARE_SUCCESSED = 5;
        public static final int REGISTER_FAILED = 6;
        public static final int COMPARE_FAILED = 7;
        public static final int LAST_FAILED = 8;


    }
}
