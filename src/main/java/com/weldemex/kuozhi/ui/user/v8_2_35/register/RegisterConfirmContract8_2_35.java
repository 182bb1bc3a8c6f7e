/*
 * Declares the registration-confirm contract: the presenter sends an SMS code and registers with a
 * map of string fields; the view hears of the sent MsgCode and the registered UserResult.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.Map;

public interface RegisterConfirmContract8_2_35 {

    interface View extends IBaseView {

        void sendSMSSuccess(MsgCode msgCode);

        void registerSuccess(UserResult userResult);
    }

    interface Presenter extends IBasePresenter {

        void sendSMS(String phone);

        void register(Map<String, String> params);
    }
}
