/*
 * Pairs the face detection presenter, which uploads a captured face image file, with the view
 * callbacks it drives: loading dialog control, expired QR code, registration or comparison success
 * with the user result, and showing a session's result.
 */
package com.weldemex.kuozhi.ui.user.face;

import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.io.File;

public class ESFaceDetectContract {

    interface Presenter extends IBasePresenter {
        void uploadFaceImage(File file);
    }

    interface View extends IBaseView {
        void showLoadingDialog(int message);
        void hideLoadingDialog();
        void onQrcodeExpired();
        void onFaceCompareSuccess(UserResult userResult);

        void onFaceRegisterSuccess(UserResult userResult);

        void showFaceDetectResult(Session session);
    }
}
