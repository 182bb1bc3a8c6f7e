/*
 * Declares the first registration step: the presenter sends a registration SMS to a phone, and the
 * view gets either the MsgCode reply or an ErrorResult.Error.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface RegisterContract8_2_35 {

    interface View extends IBaseView {

        void sendSmsSuccess(MsgCode msgCode);

        void sendSmsError(ErrorResult.Error error);
    }

    interface Presenter extends IBasePresenter {

        void sendRegisterSMS(String phone);
    }
}
