/*
 * Contract for account destruction: the presenter applies with a reason, cancels, or fetches the
 * current destruction info, and the view gets a result flag for each action or the info it uses to
 * build its screen.
 */
package com.weldemex.kuozhi.ui.setting.account;

import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface DestroyAccountContract {

    interface View extends IBaseView {

        void applyDestroySuccess(boolean success);

        void cancelDestroySuccess(boolean success);

        void initAccountDestroyView(AccountDestroyInfo info);
    }

    interface Presenter extends IBasePresenter {

        void applyDestroy(String destroyReason);

        void cancelDestroy();

        void getDestroyInfo();
    }
}
