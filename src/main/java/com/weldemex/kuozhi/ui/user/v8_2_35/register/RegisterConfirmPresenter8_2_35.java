/*
 * Presenter for the confirm step: sends SMS codes and registration requests through
 * UserServiceImpl and hands each result to the view given in the constructor. Successful responses
 * go to sendSMSSuccess or registerSuccess, even when they carry an error body. Every failure goes
 * to showToast with the error's message. Each subscriber is built with mSubscriptions from
 * BaseRecyclePresenter.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.Map;

public class RegisterConfirmPresenter8_2_35 extends BaseRecyclePresenter implements RegisterConfirmContract8_2_35.Presenter {
    private IUserService mUserService = new UserServiceImpl();
    private RegisterConfirmContract8_2_35.View mView;

    public RegisterConfirmPresenter8_2_35(RegisterConfirmContract8_2_35.View view) {
        mView = view;
    }

    @Override
    public void sendSMS(String phone) {
        mUserService
                .sendSms(phone)
                .subscribe(new BaseSubscriber<MsgCode>(mSubscriptions) {
                    @Override
                    public void onNext(MsgCode msgCode) {
                        // The view decides from the code field whether the send worked; this only
                        // forwards the result.
                        mView.sendSMSSuccess(msgCode);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                    }
                });
    }

    @Override
    public void register(Map<String, String> params) {
        mUserService
                .register(params)
                .subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
                    @Override
                    public void onNext(UserResult userResult) {
                        mView.registerSuccess(userResult);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Routed to showToast, which in the activity also dismisses the load
                        // dialog shown before registering.
                        mView.showToast(error.message);
                    }
                });
    }
}
