/*
 * Runs the login screen, which switches between account-and-password and mobile-and-SMS-code modes
 * and passes each attempt to the presenter once the protocol box is checked. Successful paths,
 * including a token in the intent and a face login arriving as a sticky EventBus message, meet in
 * login(), which saves the token, broadcasts login_success and asks the presenter to check cache
 * migration. toNext ends the flow: it posts a sticky result event typed from the launch intent,
 * may open the redeem-code plugin, and finishes.
 */
package com.weldemex.kuozhi.ui.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelper;
import com.weldemex.kuozhi.ui.user.login.widget.ESLoginTextSwitch;
import com.weldemex.kuozhi.ui.user.face.InputAccountActivity;
import com.weldemex.kuozhi.ui.user.v8_2_35.register.RegisterActivity8_2_35;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import rx.Emitter;
import rx.Observable;

/**
 * 登录：账号密码、手机验证码；带 token 打开时用 token 登录
 */
public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View {

    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TOKEN = "token";
    private static final String ACTION_REDEEM_CODE = "redeem_code";
    /**
     * Event type posted by toNext when the activity was started without a type extra.
     */
    private static final int LOGIN_SUCCESS = 3;
    /**
     * Sticky event type whose body is a UserResult that onReceiveStickyMessage logs in with.
     */
    private static final int FACE_LOGIN = 27;

    @BindView(R.id.et_account_name)
    ESClearEditText etAccountName;
    @BindView(R.id.et_password)
    ESClearEditText etPassword;
    @BindView(R.id.tv_account_login)
    ESConfirmButton tvAccountLogin;
    @BindView(R.id.tv_mobile_login)
    ESConfirmButton tvMobileLogin;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget)
    TextView tvForgetPassword;
    @BindView(R.id.layout_third_party_login)
    View mThirdPartyLoginLayout;
    @BindView(R.id.lts_mobile_login)
    ESLoginTextSwitch ltsMobileLogin;
    @BindView(R.id.lts_account_login)
    ESLoginTextSwitch ltsAccountLogin;
    @BindView(R.id.rl_login_info)
    RelativeLayout rlLoginInfo;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send)
    TextView tvSendSms;
    @BindView(R.id.rl_mobile_code)
    RelativeLayout rlMobileCode;
    @BindView(R.id.tv_register_hint)
    TextView tvRegisterHint;
    @BindView(R.id.ll_privacy)
    LinearLayout llPrivacy;
    @BindView(R.id.cb_protocol)
    AppCompatCheckBox cbProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    /**
     * Set by setSMS from the smsToken field of the SMS reply and handed to quickLogin; null if no
     * code was requested on this screen.
     */
    private String mSmsToken;

    public static void startLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.down_to_up, R.anim.none);
    }

    /**
     * Passing "redeem_code" makes toNext open RedeemCodeActivity after login.
     */
    public static void launch(Context context, String action) {
        context.startActivity(new Intent(context, LoginActivity.class).putExtra(EXTRA_ACTION, action));
    }

    /**
     * The type becomes the type of the sticky event posted by toNext: launch(context, 8) leads to
     * an event of type 8, while startLogin leads to 3.
     */
    public static void launch(Context context, int type) {
        context.startActivity(new Intent(context, LoginActivity.class).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        switchLoginMode(false);
        String token = getIntent().getStringExtra(EXTRA_TOKEN);
        // A non-empty token extra starts a token login at once, with the loading dialog shown
        // until loginWithToken or loginWithTokenError answers.
        if (!TextUtils.isEmpty(token)) {
            showLoadingDialog(getString(R.string.login_loading));
            mPresenter.loginWithToken(token);
        }
    }

    /**
     * Only visibility changes; text typed in the hidden mode is kept. Both text handlers are
     * called with null to recompute the buttons' enabled state, which works because they read the
     * fields and ignore their argument.
     */
    private void switchLoginMode(boolean mobile) {
        ltsMobileLogin.setFocus(mobile);
        ltsAccountLogin.setFocus(!mobile);
        rlMobileCode.setVisibility(mobile ? View.VISIBLE : View.GONE);
        tvMobileLogin.setVisibility(mobile ? View.VISIBLE : View.GONE);
        tvRegisterHint.setVisibility(mobile ? View.VISIBLE : View.GONE);
        rlLoginInfo.setVisibility(mobile ? View.GONE : View.VISIBLE);
        tvAccountLogin.setVisibility(mobile ? View.GONE : View.VISIBLE);
        afterAccountTextChanged(null);
        afterMobileTextChanged(null);
    }

    @OnTextChanged(value = {R.id.et_account_name, R.id.et_password}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterAccountTextChanged(Editable s) {
        // Enables account login once both fields hold at least one character, even if only spaces.
        tvAccountLogin.setEnabled(etAccountName.length() > 0 && etPassword.length() > 0);
    }

    @OnTextChanged(value = {R.id.et_mobile, R.id.et_code}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterMobileTextChanged(Editable s) {
        tvMobileLogin.setEnabled(etMobile.length() > 0 && etCode.length() > 0);
    }

    @OnClick({R.id.tv_account_login, R.id.tv_mobile_login, R.id.iv_weibo, R.id.iv_qq, R.id.iv_weixin, R.id.iv_face,
            R.id.tv_more, R.id.tv_register, R.id.tv_forget, R.id.lts_mobile_login, R.id.lts_account_login,
            R.id.tv_send, R.id.iv_back})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_account_login) {
            if (checkProtocol()) {
                showLoadingDialog(getString(R.string.login_loading));
                // The account is trimmed but the password is sent as typed, so spaces in a
                // password are kept.
                mPresenter.login(etAccountName.getText().toString().trim(), etPassword.getText().toString());
            }
        } else if (id == R.id.tv_mobile_login) {
            if (checkProtocol()) {
                showLoadingDialog(getString(R.string.login_loading));
                mPresenter.quickLogin(etMobile.getText().toString().trim(), etCode.getText().toString().trim(), mSmsToken);
            }
        } else if (id == R.id.tv_send) {
            String mobile = etMobile.getText().toString().trim();
            // A code is requested only for a number that passes RegexUtils.isMobileSimple.
            if (RegexUtils.isMobileSimple(mobile)) {
                mPresenter.requestSMS(mobile, "");
            } else {
                showToast(R.string.register_error);
            }
        } else if (id == R.id.lts_mobile_login) {
            switchLoginMode(true);
        } else if (id == R.id.lts_account_login) {
            switchLoginMode(false);
        } else if (id == R.id.tv_more) {
            mThirdPartyLoginLayout.setVisibility(mThirdPartyLoginLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_register) {
            RegisterActivity8_2_35.launch(this);
        } else if (id == R.id.iv_face) {
            InputAccountActivity.launch(this, null, null);
        } else if (id == R.id.iv_back) {
            finish();
        } else {
            // 第三方登录（微博、QQ、微信）与找回密码在此客户端不提供
            showToast(R.string.login_not_supported);
        }
    }

    /**
     * Both login buttons stop here with a toast until the protocol box is checked; requesting an
     * SMS code does not.
     */
    private boolean checkProtocol() {
        if (!cbProtocol.isChecked()) {
            showToast(R.string.login_check_protocol);
            return false;
        }
        return true;
    }

    /**
     * Because the subscription is sticky, a face-login event posted before this screen registered
     * is still delivered; removing it first keeps a later registration from logging in with it
     * again. Events of other types are left in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent event) {
        if (event.getType() == FACE_LOGIN) {
            EventBus.getDefault().removeStickyEvent(event);
            login((UserResult) event.getMessageBody());
        }
    }

    /**
     * Common end of every login path: the token is saved and login_success sent before
     * checkMigration, so migration runs after the new token is stored.
     */
    @Override
    public void login(UserResult userResult) {
        dismissLoadingDialog();
        WeldemexApp.app.saveToken(userResult);
        WeldemexApp.app.sendMessage("login_success", null);
        mPresenter.checkMigration();
    }

    @Override
    public void loginError(String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    /**
     * Token login reuses login() so it saves and broadcasts the same way.
     */
    @Override
    public void loginWithToken(UserResult userResult) {
        login(userResult);
    }

    @Override
    public void loginWithTokenError(ErrorResult.Error error) {
        dismissLoadingDialog();
        showToast(error.message);
    }

    @Override
    public void setSMS(JsonObject jsonObject) {
        // The send button is then disabled, so no second code can be requested from this screen.
        mSmsToken = jsonObject.get("smsToken").getAsString();
        tvSendSms.setEnabled(false);
        showToast(R.string.login_sms_sent);
    }

    @Override
    public void requestSMSError(ErrorResult.Error error) {
        showToast(error.message);
    }

    @Override
    public void showCacheDataMigrationDialog() {
        ESAlertDialog.newInstance(null, getString(R.string.login_cache_migration), getString(R.string.confirm), null)
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    // After confirmation the migration runs as an Observable over
                    // CacheDataMigrationHelper.start with buffered progress; each ProgressInfo
                    // updates the loading dialog text, and both an error and completion lead to
                    // toNext, so login finishes whether or not migration succeeds.
                    Observable.<CacheDataMigrationHelper.ProgressInfo>create(new CacheDataMigrationHelper()::start, Emitter.BackpressureMode.BUFFER)
                            .compose(RxUtils.switch2Main())
                            .subscribe(info -> showLoadingDialog(info.info), error -> toNext(), this::toNext);
                })
                .show(getSupportFragmentManager(), "ESAlertDialog");
    }

    @Override
    public void toNext() {
        // Sticky, so a screen that subscribes after this activity has finished still receives the
        // result.
        EventBus.getDefault().postSticky(new MessageEvent<>(getIntent().getIntExtra(EXTRA_TYPE, LOGIN_SUCCESS)));
        if (ACTION_REDEEM_CODE.equals(getIntent().getStringExtra(EXTRA_ACTION))) {
            CoreEngine.create(this).runNormalPlugin("RedeemCodeActivity", this, null);
        }
        finish();
    }
}
