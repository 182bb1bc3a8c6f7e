/*
 * Defines the two-way link between the account-input screen and its presenter. The presenter
 * answers user lookups and credential checks by calling back into the View, and the View owns
 * every dialog, toast and screen change.
 */
package com.weldemex.kuozhi.ui.user.face;

import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface InputAccountContract {

    interface View extends IBaseView {

        /**
         * A flag of 1 means the account already has a face on record. Any other value means it
         * does not.
         */
        void setFaceRegistered(int flag);

        void showFaceDetectActivity(Session session);

        void saveUser(UserResult user);

        void showLoadingDialog(int message);

        void hideLoadingDialog();

        void onQrcodeExpired();
    }

    interface Presenter extends IBasePresenter {

        String[] getUsernameLists();

        void checkUserFaceRegistered(String username);

        void registerFace(String username, String password);
    }
}
