/*
 * Second registration step: shows the phone number received under the "num" extra and lets the
 * user enter the SMS code and a password, accept the protocol text and submit. A 120-second
 * CountDownTimer locks the resend button; it starts in initView and restarts after each successful
 * resend. Clicks go to RegisterConfirmPresenter8_2_35, which answers through sendSMSSuccess,
 * registerSuccess or showToast. On success the token is saved and login events are sent, and after
 * 500 ms the default page opens.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.InputUtils;
import com.weldemex.kuozhi.util.core.CoreEngine;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import utils.SharedPreferencesUtils;
import com.blankj.utilcode.util.ToastUtils;

public class RegisterConfirmActivity8_2_35 extends BaseActivity<RegisterConfirmContract8_2_35.Presenter>
        implements RegisterConfirmContract8_2_35.View {
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.et_pwd)
    ESClearEditText etPwd;
    @BindView(R.id.et_auth)
    ESClearEditText etAuth;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.cb_protocol)
    AppCompatCheckBox cbProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.cb_pwd_switch)
    AppCompatCheckBox cbPwdSwitch;
    @BindView(R.id.tv_confirm)
    ESConfirmButton tvConfirm;

    /**
     * Phone number from the previous screen, used both for resending the code and as the phone
     * parameter of the register request. It is null if the extra was absent.
     */
    private String num;

    private LoadDialog loadDialog;
    /**
     * Runs for 120000 ms with a tick every 1000 ms. For example, 119600 ms left shows "119s"
     * because integer division drops the remainder. onFinish restores the send label and
     * re-enables the button.
     */
    private CountDownTimer countTask = new CountDownTimer(1000 * 120, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSend.setEnabled(false);
            tvSend.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvSend.setText(getResources().getString(R.string.reg_send_code));
            tvSend.setEnabled(true);
        }
    };

    @Override
    protected RegisterConfirmContract8_2_35.Presenter createPresenter() {
        return new RegisterConfirmPresenter8_2_35(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_register_confirm8_2_35;
    }


    @Override
    protected void initView() {
        initToolBar(getString(R.string.reg_account_reg));
        num = getIntent().getStringExtra("num");
        tvShow.setText(getString(R.string.phone_code_input_hint) + num);
        loadDialog = LoadDialog.create(this);
        InputUtils.showKeyBoard(etAuth, getContext());
        // The previous screen opens this one only after a successful send, so the lockout starts
        // at once.
        countTask.start();
        initEvent();
        initProtocolView();
    }

    private void initProtocolView() {
        // The boolean under user_protocol_setting in the School_Setting preferences chooses
        // between two texts. When it is false, which is also its default when unset, only the
        // privacy link is shown.
        boolean userProtocolSetting = SharedPreferencesUtils.getInstance(this).open("School_Setting").getBoolean("user_protocol_setting", false);
        // Both spans draw in the status_warning color without an underline, and tapping one opens
        // the named page through CoreEngine.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                CoreEngine.create(getContext())
                        .runNormalPlugin("ServiceAgreementActivity", getContext(), null);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                CoreEngine.create(getContext())
                        .runNormalPlugin("PrivacyPolicyActivity", getContext(), null);
            }
        };

        // The link texts sit at fixed positions within the formatted strings
        CharSequence charSequence;
        if (userProtocolSetting) {

            final String msg1 = String.format(getString(R.string.check_service_and_privacy), getString(R.string.service_agreement)
                    , getString(R.string.privacy_policy));

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg1);
            // Spans use end-exclusive offsets, so 8 to 12 covers the four characters at indexes 8
            // to 11, and 15 to 19 covers those at 15 to 18. Editing the string resources or their
            // arguments moves the text but not these offsets.
            spannableStringBuilder.setSpan(clickableSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan1, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            charSequence = spannableStringBuilder;
        } else {

            final String msg1 = String.format(getString(R.string.check_privacy), getString(R.string.privacy_policy));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg1);
            // Same 8 to 12 range as the first link above, here carrying the privacy-policy span.
            spannableStringBuilder.setSpan(clickableSpan1, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            charSequence = spannableStringBuilder;

        }
        // LinkMovementMethod lets the ClickableSpans receive taps, and the zero highlight color
        // below keeps a tapped link from showing a background.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(0);
        tvProtocol.setText(charSequence);
    }

    private void initEvent() {
        cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Confirm is enabled only when the code and password fields are both non-empty and the
            // protocol box is checked. The same test runs in the code and password listeners
            // below, so a change to any of the three inputs re-evaluates it.
            if (etAuth.length() != 0 && etPwd.length() != 0 && cbProtocol.isChecked()) {
                tvConfirm.setEnabled(true);
            } else {
                tvConfirm.setEnabled(false);
            }
        });
        cbPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Shows the password as plain text, then moves the selection to the end so the
                // caret stays after the last character when the transformation changes.
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPwd.postInvalidate();
                Spannable text = etPwd.getText();
                if (text != null) {
                    Selection.setSelection(text, text.length());
                }
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPwd.postInvalidate();
                etPwd.setSelection(etPwd.getText().length());
            }
        });
        InputUtils.addTextChangedListener(etAuth, s -> {
            if (etAuth.length() != 0 && etPwd.length() != 0 && cbProtocol.isChecked()) {
                tvConfirm.setEnabled(true);
            } else {
                tvConfirm.setEnabled(false);
            }
        });
        InputUtils.addTextChangedListener(etPwd, s -> {
            if (etAuth.length() != 0 && etPwd.length() != 0 && cbProtocol.isChecked()) {
                tvConfirm.setEnabled(true);
            } else {
                tvConfirm.setEnabled(false);
            }
        });
    }

    @OnClick({R.id.tv_confirm, R.id.tv_send})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            apiRegister();
        } else if (view.getId() == R.id.tv_send) {
            apiSendSMS();
        }
    }

    private void apiSendSMS() {
        mPresenter.sendSMS(num);
    }

    private void apiRegister() {
        // Empty fields return silently. Text made only of spaces passes this check, trims to empty
        // below and shows a hint toast instead.
        if (etAuth.length() == 0 || etPwd.length() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("registeredWay", "android");
        params.put("phone", num);
        String smsCode = etAuth.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showLong(getString(R.string.reg_code_hint));
            return;
        }
        params.put("smsCode", smsCode);
        String password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong(getString(R.string.reg_password_hint));
            return;
        }
        params.put("password", password);
        // Shown before the request and dismissed in registerSuccess or showToast, the two
        // callbacks the presenter uses for this call.
        loadDialog.show();
        mPresenter.register(params);
    }

    @Override
    public void sendSMSSuccess(MsgCode msgCode) {
        // A 200 code restarts the lockout and shows the server's msg. A null result, or one
        // without an error, is ignored.
        if (msgCode != null && msgCode.code == 200) {
            countTask.start();
            ToastUtils.showShort(msgCode.msg);
        } else if (msgCode != null && msgCode.error != null) {
            ToastUtils.showShort(msgCode.error.message);
        }
    }

    @Override
    public void registerSuccess(UserResult userResult) {
        loadDialog.dismiss();
        if (userResult != null && userResult.user != null) {
            WeldemexApp.app.saveToken(userResult);
            WeldemexApp.app.sendMessage("login_success", null);
            // Posted as sticky, so an EventBus subscriber that registers later still receives this
            // event.
            EventBus.getDefault().postSticky(new MessageEvent<>(3));
            // Opens the default page after 500 ms, posted on the confirm button's message queue.
            // FLAG_ACTIVITY_CLEAR_TOP is passed to CoreEngine along with the page name.
            tvConfirm.postDelayed(() -> {
                CoreEngine
                        .create(getContext())
                        .runNormalPlugin("DefaultPageActivity", getContext(), null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }, 500);
        } else if (userResult != null && userResult.error != null) {
            ToastUtils.showShort(userResult.error.message);
        }
    }

    @Override
    public void showToast(String message) {
        // Also serves as the failure path for both presenter calls, which is why it closes the
        // load dialog.
        loadDialog.dismiss();
        ToastUtils.showShort(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer update tvSend after the activity is destroyed.
        countTask.cancel();
    }
}
