/*
 * Collects a phone number for a new account, checks it locally, and asks RegisterPresenter8_2_35
 * to send a registration SMS code. The presenter reports back through sendSmsSuccess or
 * sendSmsError. On a 200 code, the number is passed under the extra key "num" to
 * RegisterConfirmActivity8_2_35. A server message that matches the registered_hint string instead
 * opens a dialog whose confirm button closes this screen. The next button is enabled only while
 * the field holds at least one character.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.InputUtils;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;

public class RegisterActivity8_2_35 extends BaseActivity<RegisterPresenter8_2_35> implements RegisterContract8_2_35.View {
    @BindView(R.id.et_phone_num)
    ESClearEditText etAccount;
    @BindView(R.id.tv_next)
    ESConfirmButton tvNext;

    /**
     * Starts the screen with no extras; nothing here reads the intent.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, RegisterActivity8_2_35.class));
    }

    @Override
    protected RegisterPresenter8_2_35 createPresenter() {
        return new RegisterPresenter8_2_35(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_register8_2_35;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.reg_account_reg));
        // Opens the soft keyboard on the phone field as soon as the layout is bound.
        InputUtils.showKeyBoard(etAccount, getContext());
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, even a space, enables the button, so onClick still has to trim
                // and validate.
                if (s.length() > 0){
                    tvNext.setEnabled(true);
                }else {
                    tvNext.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.tv_next})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // An empty field returns with no message. A field of only spaces, such as three
            // blanks, has length 3 and passes here, then trims to empty below and shows the
            // empty-phone toast.
            if (etAccount.length() == 0) {
                return;
            }
            if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                ToastUtils.showLong(getString(R.string.complete_phone_empty));
                return;
            }
            String phone = etAccount.getText().toString().trim();
            // Only numbers that pass RegexUtils.isMobileSimple reach the network call; anything
            // else shows the register_error toast.
            if (RegexUtils.isMobileSimple(phone)) {
                apiSendSMS(phone);
            } else {
                ToastUtils.showShort(R.string.register_error);
            }
        }
    }

    private void showDialog() {
        ESAlertDialog.newInstance(null,
                getString(R.string.register_hint),
                getString(R.string.register_login),
                getString(R.string.register_cancel)).
                setConfirmListener(fragment -> {
                    fragment.dismiss();
                    // Dismisses the dialog first, then finishes this activity so the user returns
                    // to the previous screen.
                    finish();
                }).
                setCancelListener(DialogFragment::dismiss).
                show(getSupportFragmentManager(), "ESAlertDialog");
    }

    private void apiSendSMS(String phone) {
        mPresenter.sendRegisterSMS(phone);
    }

    @Override
    public void sendSmsSuccess(MsgCode msgCode) {
        // A null msgCode, or one with neither a 200 code nor an error, is ignored silently. The
        // extra key "num" must match the key RegisterConfirmActivity8_2_35 reads in initView.
        if (msgCode != null && msgCode.code == 200) {
            Intent intent = new Intent(getContext(), RegisterConfirmActivity8_2_35.class);
            intent.putExtra("num", etAccount.getText().toString().trim());
            startActivity(intent);
        } else if (msgCode != null && msgCode.error != null) {
            // Compares the server's message text with the localized registered_hint string. Only
            // an exact match opens the dialog; any other error is shown as a toast.
            if (getString(R.string.registered_hint).equals(msgCode.error.message)) {
                showDialog();
            } else {
                ToastUtils.showShort(msgCode.error.message);
            }
        }
    }

    @Override
    public void sendSmsError(ErrorResult.Error error) {
        // Failures reported by the presenter arrive here and only show the error's message.
        ToastUtils.showShort(error.message);
    }
}
