/*
 * Presenter for the phone-number step. sendRegisterSMS asks UserServiceImpl to send a code to the
 * given phone and forwards the result to the view's sendSmsSuccess. On failure it passes the whole
 * error object to sendSmsError. The subscriber is built with mSubscriptions from
 * BaseRecyclePresenter.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class RegisterPresenter8_2_35 extends BaseRecyclePresenter implements RegisterContract8_2_35.Presenter {
    private IUserService mUserService = new UserServiceImpl();
    private RegisterContract8_2_35.View mView;

    public RegisterPresenter8_2_35(RegisterContract8_2_35.View view) {
        mView = view;
    }

    @Override
    public void sendRegisterSMS(String phone) {
        mUserService
                .sendSms(phone)
                .subscribe(new BaseSubscriber<MsgCode>(mSubscriptions) {
                    @Override
                    public void onNext(MsgCode msgCode) {
                        mView.sendSmsSuccess(msgCode);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Passes the error object rather than its message, so the view reads
                        // error.message itself.
                        mView.sendSmsError(error);
                    }
                });
    }
}
