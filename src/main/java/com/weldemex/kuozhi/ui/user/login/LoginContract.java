/*
 * Declares the login screen's contract: the presenter logs in by account, token or SMS code,
 * requests a code and checks cache migration; the view gets the user, errors, the SMS reply and
 * the next steps.
 */
package com.weldemex.kuozhi.ui.user.login;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface LoginContract {

    interface View extends IBaseView {

        void login(UserResult userResult);

        void loginError(String message);

        void loginWithToken(UserResult userResult);

        void loginWithTokenError(ErrorResult.Error error);

        void setSMS(JsonObject jsonObject);

        void requestSMSError(ErrorResult.Error error);

        void showCacheDataMigrationDialog();

        void toNext();
    }

    interface Presenter extends IBasePresenter {

        void login(String account, String password);

        void loginWithToken(String token);

        /**
         * LoginActivity fills mobile, password and source with the phone number, the SMS code and
         * the token from the SMS reply.
         */
        void quickLogin(String mobile, String password, String source);

        void requestSMS(String mobile, String token);

        void checkMigration();
    }
}
