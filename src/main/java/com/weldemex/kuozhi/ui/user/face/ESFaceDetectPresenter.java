/*
 * Drives a face check: it uploads a captured face image to the scan host using the current
 * session's upload form, reports the upload result back, then polls the face session until it
 * leaves the processing state or reports a failure. The session, face login token and scan host
 * are given at construction, and each polled session replaces the held one. Results reach the view
 * as a loading dialog, toasts, closing, or a compare or register success. Every subscription is
 * created through BaseSubscriber with the shared mSubscriptions list.
 */
package com.weldemex.kuozhi.ui.user.face;

import android.text.TextUtils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ESFaceDetectPresenter extends BaseRecyclePresenter implements ESFaceDetectContract.Presenter {

    /**
     * Cap on the number of poll results; with the 2-second delay between repeats, 30 polls span at
     * least about 58 seconds before the stream completes without a result.
     */
    private static final int SESSION_TIME_OUT = 30;

    IUserService mUserService;

    private ESFaceDetectContract.View mView;

    private Session mCurrentSession;

    private String mFaceLoginToken;

    private String mScanHost;

    public ESFaceDetectPresenter(ESFaceDetectContract.View view, Session session, String faceLoginToken, String scanHost) {
        mUserService = new UserServiceImpl();
        mView = view;
        mCurrentSession = session;
        mFaceLoginToken = faceLoginToken;
        mScanHost = scanHost;
        // The list must exist before any upload or poll, since each BaseSubscriber is handed it.
        mSubscriptions = new ArrayList<>();
    }

    @Override
    public void uploadFaceImage(File file) {
        try {
            mView.showLoadingDialog(R.string.face_detect_loading);
            // Exceptions thrown while building the chain, such as a missing upload or form, land
            // in the catch below rather than in onError.
            Session.Upload.Form form = mCurrentSession.getUpload().getForm();
            mUserService.uploadFaceImage(mScanHost, form, file)
                    .flatMap(result -> {
                        // If reading the response body fails, an empty string goes on as the face
                        // result instead of ending the chain.
                        String faceString = "";
                        try {
                            faceString = result.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(faceString);
                    })
                    .flatMap(face -> mUserService.uploadFaceFinishResults(mScanHost, mCurrentSession.getId(), face, 200))
                    .subscribe(new BaseSubscriber<LinkedHashMap<String, String>>(mSubscriptions) {
                        @Override
                        public void onError(ErrorResult.Error error) {
                            mView.showToast(error.message);
                            mView.hideLoadingDialog();
                            //人脸上传失败直接关闭
                            mView.close();
                        }

                        @Override
                        public void onNext(LinkedHashMap<String, String> data) {
                            // Only the literal string "true" counts as success; a missing key or
                            // any other value hides the dialog and closes without polling.
                            if (data.get("success") != null && "true".equals(data.get("success"))) {
                                pollingFaceResult();
                            } else {
                                mView.hideLoadingDialog();
                                mView.close();
                            }
                        }
                    });
        } catch (Exception e) {
            mView.showToast("上传参数错误");
        }
    }

    private void pollingFaceResult() {
        // repeatWhen resubscribes 2 seconds after each request completes, and take limits the
        // results to SESSION_TIME_OUT. takeUntil stops after the first session that is not
        // "processing" or has lastFailed "1". The filter passes only that session, so onNext runs
        // at most once.
        mUserService.getFaceSession(mScanHost, mCurrentSession.getId(), mFaceLoginToken)
                .repeatWhen(observable -> observable.delay(2, TimeUnit.SECONDS))
                .take(SESSION_TIME_OUT)
                .takeUntil(session -> session != null && !"processing".equals(session.getStatus())
                        || (session != null && "1".equals(session.getLastFailed())))
                .filter(session -> session != null && !"processing".equals(session.getStatus())
                        || (session != null && "1".equals(session.getLastFailed())))
                .subscribe(new BaseSubscriber<Session>(mSubscriptions) {
                    @Override
                    public void onCompleted() {
                        // Also reached when every poll stays processing, so the dialog is hidden
                        // with no result shown.
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {

                        // Expiry means error code 5 with "token" in the message; the toast and
                        // dialog hiding still follow.
                        if (isQrcodeExipred(error)) {
                            mView.onQrcodeExpired();
                        }
                        mView.showToast(error.message);
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void onNext(Session session) {
                        // Later calls then use the id of the polled session.
                        mCurrentSession = session;
                        mView.showFaceDetectResult(session);
                        //二维码识别不需要走登录流程，直接退出
                        if ("successed".equals(session.getStatus()) && !isScanQrcode()) {
                            // Any type other than "compare" is handled as a registration.
                            if ("compare".equals(session.getType())) {
                                mView.onFaceCompareSuccess(session.getLogin());
                            } else {
                                mView.onFaceRegisterSuccess(session.getLogin());
                            }
                        } else {
                            mView.close();
                        }
                    }
                });
    }


    private boolean isScanQrcode() {
        // QR-scan mode needs both a scan host and a face login token to be non-empty.
        return !TextUtils.isEmpty(mScanHost) && !TextUtils.isEmpty(mFaceLoginToken);
    }

    private boolean isQrcodeExipred(ErrorResult.Error error) {
        // Lowercasing makes the match case-insensitive, so "Token expired" also counts.
        return error.code == 5 && error.message.toLowerCase().contains("token");
    }
}
