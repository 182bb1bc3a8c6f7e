/*
 * Dialog that asks the user to re-enter their account password and checks it with the user
 * service. The confirm button rejects an empty field with a toast; otherwise it encrypts the text
 * and sends it. The result, or false on any error, goes to the listener set through
 * setValidateResultListener, and cancel goes to the listener from setCancelListener. The setters
 * return the dialog so they can be chained after newInstance(). They need to be called before the
 * buttons are used, because the handlers call the listeners directly.
 */
package com.weldemex.kuozhi.ui.setting.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.encrypt.XXTEA;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class AccountValidateDialog extends DialogFragment {
    private AccountValidateDialogClickListener mConfirmListener;

    private AccountValidateDialogClickListener mCancelListener;

    private AccountValidateDialogListener mValidateResultListener;

    private EditText mEtPwd;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;

    private IUserService userService = new UserServiceImpl();

    public AccountValidateDialog setConfirmListener(AccountValidateDialogClickListener clickListener) {
        mConfirmListener = clickListener;
        return this;
    }

    public AccountValidateDialog setCancelListener(AccountValidateDialogClickListener clickListener) {
        mCancelListener = clickListener;
        return this;
    }

    public AccountValidateDialog setValidateResultListener(AccountValidateDialogListener validateResultListener) {
        mValidateResultListener = validateResultListener;
        return this;
    }

    /**
     * Attaches an empty argument Bundle; all configuration comes from the chained setters instead.
     */
    public static AccountValidateDialog newInstance() {
        Bundle args = new Bundle();
        AccountValidateDialog fragment = new AccountValidateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the dialog window before the layout is returned: no title bar, taps outside do
        // not dismiss it, and a custom background drawable.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape_background);
        return inflater.inflate(R.layout.dialog_account_validate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtPwd = (EditText) view.findViewById(R.id.et_pwd);
        mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mBtnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(v -> {
            if (mEtPwd.length() == 0) {
                Toast.makeText(getActivity(), "请输入帐号密码！", Toast.LENGTH_LONG).show();
                return;
            }
            accountPasswordValidate(mEtPwd.getText().toString());
        });
        mBtnCancel.setOnClickListener(v -> mCancelListener.onClick(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is three quarters of the screen, capped at common_dialog_width. For example, a
        // 1080 px screen gives 810 px unless the dimension is smaller, in which case the dimension
        // is used.
        int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
        if (width > maxWidth) {
            getDialog().getWindow().setLayout(maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void accountPasswordValidate(String password) {
        userService.accountPasswordValidate(encrypt(password))
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean authorized) {
                        super.onNext(authorized);
                        // The server's Boolean is passed through unchanged, so a false answer and
                        // a request error both reach validateSuccess with false.
                        mValidateResultListener.validateSuccess(AccountValidateDialog.this, authorized);
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        super.onError(e);
                        mValidateResultListener.validateSuccess(AccountValidateDialog.this, false);
                    }
                });
    }

    private String encrypt(String password) {
        // The password is XXTEA-encrypted with the app's domain as the key and Base64-encoded
        // before it is sent.
        return XXTEA.encryptToBase64String(password, WeldemexApp.app.domain);
    }

    interface AccountValidateDialogClickListener {
        void onClick(DialogFragment dialog);
    }

    /**
     * Called with authorized true only when the service reports success; the dialog is passed in
     * so the listener can dismiss it.
     */
    interface AccountValidateDialogListener {
        void validateSuccess(DialogFragment dialog, boolean authorized);
    }
}
