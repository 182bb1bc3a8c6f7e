/*
 * Sends the three account-deletion requests to the user service and reports each outcome to the
 * view. Each method subscribes to an observable from IUserService with a BaseSubscriber built on
 * the inherited mSubscriptions. The callbacks then report back through
 * DestroyAccountContract.View. applyDestroy and getDestroyInfo show a loading dialog first, while
 * cancelDestroy shows none.
 */
package com.weldemex.kuozhi.ui.setting.account;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.bean.user.ApplyAccountDestroy;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class DestroyAccountPresenter extends BaseRecyclePresenter<DestroyAccountContract.View> implements DestroyAccountContract.Presenter {
    
    /**
     * Created directly here rather than passed in, so every presenter talks to UserServiceImpl.
     */
    private IUserService userService = new UserServiceImpl();

    /**
     * The presenter's own reference to the view given to the constructor. Every callback below
     * reports through it.
     */
    private DestroyAccountContract.View mView;
    
    DestroyAccountPresenter(DestroyAccountContract.View view) {
        mView = view;
    }

    @Override
    public void applyDestroy(String destroyReason) {
        // Dismissed in onCompleted on success or in onError on failure, so the dialog closes on
        // either terminal event.
        mView.showLoadingDialog("");
        userService.applyAccountDestroy(destroyReason)
                .subscribe(new BaseSubscriber<ApplyAccountDestroy>(mSubscriptions) {
                    @Override
                    public void onNext(ApplyAccountDestroy applyAccountDestroy) {
                        // The response body is not inspected, so any emitted item counts as
                        // success.
                        mView.applyDestroySuccess(true);
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        // The super call runs first so that BaseSubscriber's own error handling
                        // happens before the view is updated.
                        super.onError(e);
                        mView.applyDestroySuccess(false);
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void cancelDestroy() {
        userService.cancelAccountDestroy()
                .subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Passes the server's Boolean through unchanged, so a false reply and an
                        // error both reach the view as false.
                        mView.cancelDestroySuccess(aBoolean);
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        super.onError(e);
                        mView.cancelDestroySuccess(false);
                    }
                });
    }

    @Override
    public void getDestroyInfo() {
        mView.showLoadingDialog("");
        userService.getUserAccountDestroyInfo()
                .subscribe(new BaseSubscriber<AccountDestroyInfo>(mSubscriptions) {
                    @Override
                    public void onNext(AccountDestroyInfo info) {
                        mView.initAccountDestroyView(info);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // A failed status load shows a toast and closes the screen instead of
                        // leaving it open without an AccountDestroyInfo.
                        mView.showToast("帐号注销状态获取失败！");
                        mView.close();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
