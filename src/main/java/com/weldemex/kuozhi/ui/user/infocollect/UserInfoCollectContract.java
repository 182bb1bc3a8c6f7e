/*
 * Pairs the form screen with its presenter: the presenter loads a form for an event id, submits
 * collected values and preloads province data, and the view receives both results.
 */
package com.weldemex.kuozhi.ui.user.infocollect;

import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectFormRes;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.Map;

public interface UserInfoCollectContract {

    interface Presenter extends IBasePresenter{
        void getUserInfoCollectForm(String eventId);

        void submitUserInfoCollectForm(String eventId, Map<String, Object> map);

        void initProvinceData();
    }

    interface View extends IBaseView{
        void getUserInfoCollectFormSuc(UserInfoCollectFormRes userInfoCollectFormRes);

        void submitUserInfoCollectFormSuc(UserInfoCollectFormRes userInfoCollectFormRes);
    }
}
