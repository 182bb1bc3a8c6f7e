/*
 * Asks the user service whether an action on a study target requires an info form, and reacts to
 * the answer. Callers build the helper with the Builder, attach listeners through the two setters,
 * then call checkUserInfoCollect; the raw answer goes to the event listener, and with showDialog
 * set the helper either opens UserInfoCollectDialog or reports true to the result listener.
 */
package com.weldemex.kuozhi.ui.user.infocollect.helper;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.kuozhi.bean.StudyTargetType;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.user.infocollect.UserInfoCollectDialog;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import rx.functions.Action1;

/**
 * 报名信息收集：查询课程/班级在购买前后是否需要填写信息，需要且未提交时弹出填写框
 */
public class UserInfoCollectHelper {

    private final FragmentActivity mActivity;
    private UserInfoCollectEventRes.Action mAction;
    private StudyTargetType mTargetType;
    private int mTargetId;
    private Action1<Boolean> mResultListener;
    private Action1<UserInfoCollectEventRes> mEventResultListener;
    private IUserService mUserService = new UserServiceImpl();

    /**
     * Listeners are not part of the Builder; they start null and are set afterwards through the
     * chained setters.
     */
    private UserInfoCollectHelper(Builder builder) {
        mActivity = builder.mActivity;
        mAction = builder.mAction;
        mTargetType = builder.mTargetType;
        mTargetId = builder.mTargetId;
    }

    public UserInfoCollectHelper setResultListener(Action1<Boolean> resultListener) {
        mResultListener = resultListener;
        return this;
    }

    public UserInfoCollectHelper setUserInfoCollectEventResultListener(Action1<UserInfoCollectEventRes> listener) {
        mEventResultListener = listener;
        return this;
    }

    /**
     * @param showDialog 需要填写时是否弹出填写框；否则只把查询结果交给事件监听
     */
    public void checkUserInfoCollect(boolean showDialog) {
        // The action and target type are sent as their enum names, so both must be set on the
        // Builder before this call; an unset target id is sent as 0.
        mUserService.getUserInfoCollectEvent(mAction.name(), mTargetType.name(), mTargetId)
                .subscribe(new BaseSubscriber<UserInfoCollectEventRes>(true) {
                    @Override
                    public void onNext(UserInfoCollectEventRes event) {
                        // The event listener hears every answer first, whether or not a dialog
                        // follows.
                        if (mEventResultListener != null) {
                            mEventResultListener.call(event);
                        }
                        if (!showDialog) {
                            return;
                        }
                        // The form is needed only when collection is on and nothing has been
                        // submitted yet; in every other case the result listener is told true at
                        // once.
                        if (event.isCollectUserInfo() && !event.isSubmited()) {
                            showDialogWithTitle(event);
                        } else if (mResultListener != null) {
                            mResultListener.call(true);
                        }
                    }
                });
    }

    /**
     * The event goes to the dialog as a Serializable argument under KEY_DATA, and the helper's
     * result listener is handed to the dialog as well.
     */
    public void showDialogWithTitle(UserInfoCollectEventRes event) {
        Bundle args = new Bundle();
        args.putSerializable(UserInfoCollectDialog.KEY_DATA, event);
        UserInfoCollectDialog dialog = new UserInfoCollectDialog();
        dialog.setArguments(args);
        dialog.setResultListener(mResultListener).show(mActivity.getSupportFragmentManager());
    }

    public static class Builder {
        private final FragmentActivity mActivity;
        private UserInfoCollectEventRes.Action mAction;
        private StudyTargetType mTargetType;
        private int mTargetId;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setAction(UserInfoCollectEventRes.Action action) {
            mAction = action;
            return this;
        }

        public Builder setTargetType(StudyTargetType targetType) {
            mTargetType = targetType;
            return this;
        }

        public Builder setTargetId(int targetId) {
            mTargetId = targetId;
            return this;
        }

        public UserInfoCollectHelper build() {
            return new UserInfoCollectHelper(this);
        }
    }
}
