/*
 * Drives the account step before face detection, using the user service and HTTP helpers against
 * the scanned host. For a username, it picks the login field type and fetches the user. If that
 * user has a registered face, it opens a "compare" session; otherwise it asks the view for a
 * password. With a password, it logs in with Basic auth, stores the user, and opens a "register"
 * session with the returned token. Both paths report errors the same way: a code-5 error that
 * mentions a token is sent to onQrcodeExpired, and anything else becomes a toast.
 */
package com.weldemex.kuozhi.ui.user.face;

import android.text.TextUtils;
import android.util.Base64;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.user.dao.api.UserAPI;
import com.weldemex.kuozhi.module.user.dao.helper.AppUserHistoryUtils;
import com.weldemex.kuozhi.module.user.dao.helper.HttpHelper;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import com.blankj.utilcode.util.RegexUtils;

public class InputAccountPresenter extends BaseRecyclePresenter implements InputAccountContract.Presenter {

    private InputAccountContract.View mView;

    private IUserService mUserService = new UserServiceImpl();

    private AppUserHistoryUtils mUserData;

    private Session mCurrentSession;

    private String mFaceLoginToken;

    private String mScanHost;

    public InputAccountPresenter(InputAccountContract.View view, AppUserHistoryUtils userData, String loginToken, String host) {
        mView = view;
        mUserData = userData;
        mFaceLoginToken = loginToken;
        mScanHost = host;
    }

    /**
     * Keeps the history's order, so index i of the result is the nickname of the user at index i.
     * A null or empty history gives an empty array, never null.
     */
    @Override
    public String[] getUsernameLists() {
        List<User> users = mUserData.getUsers();
        if (users == null || users.size() == 0) {
            return new String[0];
        }
        String[] nickNames = new String[users.size()];
        for (int i = 0; i < nickNames.length; i++) {
            User user = users.get(i);
            nickNames[i] = user.nickname;
        }
        return nickNames;
    }

    @Override
    public void checkUserFaceRegistered(String username) {
        String loginType = RegexUtils.isMobileSimple(username) ? "mobile" : RegexUtils.isEmail(username) ? "email" : "nickname";
        mView.showLoadingDialog(R.string.face_detect_loading);
        mUserService.getUser(mScanHost, username, loginType).subscribe(new BaseSubscriber<User>(mSubscriptions) {
            @Override
            public void onNext(User user) {
                // An id of 0 means the lookup found no such account. The spinner is closed and a
                // toast shown instead of opening any session.
                if (user.id != 0) {
                    if (user.getFaceRegistered() == 1) {
                        // Inside the nested subscriber, this presenter's own subscription set is
                        // named explicitly, so the inner request is grouped with the outer one.
                        createSessionByCompare(username, mFaceLoginToken).subscribe(new BaseSubscriber<Session>(InputAccountPresenter.this.mSubscriptions) {
                            @Override
                            public void onCompleted() {
                                mView.hideLoadingDialog();
                            }

                            @Override
                            public void onNext(Session session) {
                                mCurrentSession = session;
                                mView.showFaceDetectActivity(mCurrentSession);
                            }

                            @Override
                            public void onError(ErrorResult.Error error) {
                                mView.hideLoadingDialog();
                                if (isQrcodeExipred(error)){
                                    mView.onQrcodeExpired();
                                    return;
                                }
                                mView.showToast(error.message);
                            }
                        });
                    } else {
                        mView.hideLoadingDialog();
                        mView.setFaceRegistered(user.getFaceRegistered());
                    }
                } else {
                    mView.hideLoadingDialog();
                    mView.showToast(R.string.user_not_exist);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.hideLoadingDialog();
                if (isQrcodeExipred(error)) {
                    mView.onQrcodeExpired();
                    return;
                }
                mView.showToast(error.message);
            }
        });
    }

    @Override
    public void registerFace(String username, String password) {
        mView.showLoadingDialog(R.string.face_detect_loading);
        // The requests run in sequence: Basic-auth login, then storing the user, then a "register"
        // face session built from the login token. A failure at any step goes to the single
        // onError below, and the spinner stays up until the chain completes or fails.
        login(username, password).flatMap((Func1<UserResult, Observable<String>>) result -> {
            // Outside a scan, the result goes to the view, which broadcasts it. During a scan, the
            // user is written to the account history for the app's domain. That write casts the
            // view to BaseActivity, so the view must be one.
            if (!isScanQrcode()) {
                mView.saveUser(result);
            } else {
                // 扫二维码时身份认证成功后保存用户信息
                new AppUserHistoryUtils((BaseActivity) mView, WeldemexApp.app.domain).save(result.user);
            }
            return Observable.just(result.token);
        }).flatMap((Func1<String, Observable<Session>>) token ->
                createSessionByRegister(token, mFaceLoginToken)
        ).subscribe(new BaseSubscriber<Session>(mSubscriptions) {
            @Override
            public void onCompleted() {
                mView.hideLoadingDialog();
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.hideLoadingDialog();
                if (isQrcodeExipred(error)){
                    mView.onQrcodeExpired();
                    return;
                }
                mView.showToast(error.message);
            }

            @Override
            public void onNext(Session session) {
                mCurrentSession = session;
                mView.showFaceDetectActivity(mCurrentSession);
            }
        });

    }

    private Observable<Session> createSessionByRegister(String token, String loginToken) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "register");
        // The login token is sent only when present. Without one, the body carries just the type.
        if (!TextUtils.isEmpty(loginToken)) {
            data.put("loginToken", loginToken);
        }
        return mUserService.createFaceSession(mScanHost, data);
    }

    private Observable<Session> createSessionByCompare(String username, String loginToken) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "compare");
        // A compare session names the account to match against, which the register session does
        // not need, since it is already authenticated by token.
        data.put("loginField", username);
        if (!TextUtils.isEmpty(loginToken)) {
            data.put("loginToken", loginToken);
        }
        return mUserService.createFaceSession(mScanHost, data);
    }

    private Observable<UserResult> login(String username, String password) {
        String credentials = String.format("%s:%s", username, password);
        byte[] toBytes = credentials.getBytes();
        // NO_WRAP keeps the Base64 output on one line, as a header value needs. For example,
        // "alice:pw" is sent as "Basic YWxpY2U6cHc=".
        String basicAuth = String.format("Basic %s", Base64.encodeToString(toBytes, 0, toBytes.length, Base64.NO_WRAP));
        return HttpHelper.createHttpInstance(mScanHost)
                .addTokenHeader("Authorization", basicAuth)
                .createApi(UserAPI.class).login()
                .compose(RxUtils.switch2Main());
    }

    private boolean isScanQrcode() {
        // Both the host and the token must be non-empty. Either one missing means a normal,
        // non-scan visit.
        return !TextUtils.isEmpty(mScanHost) && !TextUtils.isEmpty(mFaceLoginToken);
    }

    private boolean isQrcodeExipred(ErrorResult.Error error){
        // Matches case-insensitively, so error code 5 with the message "Login Token invalid"
        // counts as expired, while code 5 with an unrelated message is only toasted.
        return error.code == 5 && error.message.toLowerCase().contains("token");
    }

}
