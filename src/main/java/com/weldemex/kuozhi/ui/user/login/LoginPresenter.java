/*
 * Carries out login-screen requests for a LoginContract.View. Each network method calls an
 * IUserService operation and turns its success or error into a callback on the view.
 * checkMigration runs a CacheDataMigrationManager check instead and decides whether the view shows
 * a migration dialog or moves on. Network subscribers are created with the inherited
 * mSubscriptions, and the view reference is held for the presenter's whole lifetime.
 */
package com.weldemex.kuozhi.ui.user.login;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.Subscriber;

public class LoginPresenter extends BaseRecyclePresenter implements LoginContract.Presenter {
    private LoginContract.View mView;

    private IUserService mUserService;

    /**
     * Always creates a new UserServiceImpl, so callers cannot supply another IUserService.
     */
    public LoginPresenter(LoginContract.View view) {
        mUserService = new UserServiceImpl();
        mView = view;
    }

    @Override
    public void login(String account, String password) {
        // Success and failure go to the view's login and loginError. Only the error's message
        // string is passed, and unlike the other three network calls, this one does not invoke the
        // base subscriber's onError.
        mUserService.login(account, password)
                .subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
                    @Override
                    public void onNext(UserResult result) {
                        mView.login(result);
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        mView.loginError(e.message);
                    }
                });
    }

    @Override
    public void loginWithToken(String token) {
        // Failures reach the view as the whole ErrorResult.Error, after the base subscriber has
        // handled it, so the view can inspect more than the message.
        mUserService.loginWithToken(token)
                .subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
                    @Override
                    public void onNext(UserResult result) {
                        mView.loginWithToken(result);
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        super.onError(e);
                        mView.loginWithTokenError(e);
                    }
                });
    }

    @Override
    public void quickLogin(String mobile, String password, String source) {
        // Wraps the caller's mobile, password and source with the fixed strings "sms" and "app".
        // It reports to the same login and loginError callbacks as account login, so the view
        // cannot tell the two apart by callback.
        mUserService.quickLogin("sms", mobile, password, source, "app")
                .subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
                    @Override
                    public void onNext(UserResult result) {
                        mView.login(result);
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        super.onError(e);
                        mView.loginError(e.message);
                    }
                });
    }

    @Override
    public void requestSMS(String mobile, String token) {
        // Sends both the caller's token and the app-wide WeldemexApp.app.token, which is read at
        // call time. The JsonObject response is handed to the view unparsed.
        mUserService.requestSms("sms_login", mobile, token, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mView.setSMS(jsonObject);
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        super.onError(e);
                        mView.requestSMSError(e);
                    }
                });
    }

    @Override
    public void checkMigration() {
        // The dialog is shown before subscribing, and both the success and error paths below
        // dismiss it.
        mView.showLoadingDialog("检查数据迁移...");
        Observable
                .create((Observable.OnSubscribe<Boolean>) subscriber -> {
                    // The check runs inside the Observable, so the thread it runs on is set by
                    // RxUtils.switch2Main(). An exception it throws is delivered to onError, not
                    // to the caller.
                    subscriber.onNext(new CacheDataMigrationManager().checkMigration());
                    subscriber.onCompleted();
                })
                .compose(RxUtils.switch2Main())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the dialog is dismissed only after the
                        // migration dialog has been shown or toNext has been called.
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // onCompleted is not called after onError, so the dialog must be dismissed
                        // here as well.
                        mView.dismissLoadingDialog();
                        //就算失败也跳到主页面
                        mView.toNext();
                    }

                    @Override
                    public void onNext(Boolean needMigration) {
                        if (needMigration) {
                            mView.showCacheDataMigrationDialog();
                        } else {
                            mView.toNext();
                        }
                    }
                });
    }
}
