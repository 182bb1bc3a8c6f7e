/*
 * Collects an account name, and when needed a password, and hands them to InputAccountPresenter,
 * which opens a face session on the host passed to launch. While the password field is hidden, the
 * button asks the presenter whether the account already has a face on file. The presenter then
 * either opens face detection or calls setFaceRegistered, which shows an empty password field.
 * With the password visible, the same button sends the credentials to registerFace. Editing the
 * username always hides the password again, and a drop-down of saved accounts can fill the name
 * in.
 */
package com.weldemex.kuozhi.ui.user.face;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.user.dao.helper.AppUserHistoryUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.ActivityUIUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.ConvertUtils;

public class InputAccountActivity extends ToolbarBaseActivity<InputAccountContract.Presenter> implements InputAccountContract.View {

    /**
     * Intent extra keys shared by launch and initView. Either value may be missing, since launch
     * does not check its arguments.
     */
    private static final String FACE_LOGIN_TOKEN = "face_login_token";
    private static final String SCAN_HOST = "scan_host";

    @BindView(R.id.et_username)
    ESClearEditText etUsername;

    @BindView(R.id.iv_user_drop)
    ESNewIconView ivUserDrop;

    @BindView(R.id.et_password)
    ESClearEditText etPassword;

    @BindView(R.id.btn_login)
    ESConfirmButton btnLogin;

    private PopupWindow mPopupWindow;

    /**
     * Mirrors whether the account popup is open. The popup's dismiss listener resets it, so a tap
     * outside the popup keeps the arrow icon and this flag in step.
     */
    private boolean isDropListShow;

    private boolean isFaceRegister;

    private String mFaceLoginToken;

    private String mScanHost;

    private UserResult mUserResult;

    private LoadDialog loadDialog;

    /**
     * The camera-permission subscription from showFaceDetectActivity, disposed in onDestroy so a
     * late permission result cannot start an activity after this one is gone.
     */
    private Disposable mDisposable;

    private TextWatcher mUserTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Any change to the name puts the screen back in the "check account" state: the password
        // is hidden, and the button is enabled only for a non-blank trimmed name. The next click
        // therefore asks for registration status again instead of reusing a password typed for
        // another account.
        @Override
        public void afterTextChanged(Editable s) {
            etPassword.setVisibility(View.INVISIBLE);
            isFaceRegister = false;
            if (etUsername.getText().toString().trim().length() > 0) {
                setLoginButtonEnabled(true);
            } else {
                setLoginButtonEnabled(false);
            }
        }
    };

    private TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button follows the password only while that field is shown. Clearing the hidden
            // field (as the popup and showPasswordLayout do) must not disable a button that the
            // username controls.
            if (etPassword.getVisibility() == View.VISIBLE) {
                if (etPassword.getText().toString().length() > 0) {
                    setLoginButtonEnabled(true);
                } else {
                    setLoginButtonEnabled(false);
                }
            }
        }
    };


    /**
     * Host and token travel to the presenter unchanged. The presenter treats the visit as a QR
     * scan only when both are non-empty.
     */
    public static void launch(Context context, String host, String loginToken) {
        Intent intent = new Intent(context, InputAccountActivity.class);
        intent.putExtra(SCAN_HOST, host);
        intent.putExtra(FACE_LOGIN_TOKEN, loginToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_face_account_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * The order matters. The presenter must exist before createPopWindow reads its username list.
     * The watchers are attached before the saved nickname is written, so that write fires
     * mUserTextWatcher and enables the button.
     */
    private void initView() {
        setDividingLineVisible(View.GONE);
        mFaceLoginToken = getIntent().getStringExtra(FACE_LOGIN_TOKEN);
        mScanHost = getIntent().getStringExtra(SCAN_HOST);
        AppUserHistoryUtils mAppData = new AppUserHistoryUtils(this, WeldemexApp.app.domain);
        mPresenter = new InputAccountPresenter(this, mAppData, mFaceLoginToken, mScanHost);
        mPopupWindow = createPopWindow(mPresenter.getUsernameLists());
        etUsername.addTextChangedListener(mUserTextWatcher);
        etPassword.addTextChangedListener(mPasswordWatcher);
        loadDialog = LoadDialog.create(this);
        // Cancelling the loading spinner calls the presenter's unsubscribe while a request may
        // still be running.
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPresenter.unsubscribe();
            }
        });
        // Only the first stored user is prefilled. With no stored user, the drop arrow is hidden,
        // because the list would be empty.
        User currentUser = mAppData.getFirstUser();
        if (currentUser == null) {
            ivUserDrop.setVisibility(View.GONE);
        } else {
            etUsername.setText(currentUser.nickname);
        }
        // Covers the case where nothing was prefilled. With no text set, the watcher never ran, so
        // the button would otherwise keep its layout default.
        if (TextUtils.isEmpty(etUsername.getText().toString().trim())) {
            setLoginButtonEnabled(false);
        }
    }

    @OnClick(R.id.iv_user_drop)
    public void onDropListClick(View view) {
        if (isDropListShow) {
            ivUserDrop.setText(getString(R.string.font_less));
            isDropListShow = false;
            mPopupWindow.dismiss();
        } else {
            ivUserDrop.setText(getString(R.string.font_more));
            isDropListShow = true;
            mPopupWindow.showAsDropDown(etUsername);
        }
    }

    @OnClick(R.id.btn_login)
    public void onNextClick(View view) {
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The password's visibility is the mode switch. Hidden means "look up this account";
        // visible means the presenter reported no registered face, so the typed credentials go to
        // registerFace.
        if (etPassword.getVisibility() == View.INVISIBLE) {
            mPresenter.checkUserFaceRegistered(username);
        } else {
            mPresenter.registerFace(username, password);
        }
    }

    @Override
    public void setFaceRegistered(int flag) {
        // The presenter calls this only with a flag other than 1, so isFaceRegister ends up false.
        // The password field is then shown, cleared, and the button disabled.
        isFaceRegister = flag == 1;
        showPasswordLayout(isFaceRegister);
    }

    @Override
    public void showFaceDetectActivity(Session session) {
        // Face detection needs the camera, so it starts only after the permission is granted. On
        // denial, either dialog button finishes this activity, and the confirm button also opens
        // the permission settings.
        mDisposable = new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
            if (aBoolean) {
                ESFaceDetectActivity.launch(this, session, mScanHost, mFaceLoginToken);
            } else {
                ESAlertDialog.newInstance("提示", getString(R.string.permission_camera), "去设置", "取消")
                        .setMessageGravity(Gravity.LEFT)
                        .setCancelListener(dialog -> {
                            dialog.dismiss();
                            finish();
                        }).setConfirmListener(dialog -> {
                    dialog.dismiss();
                    finish();
                    ActivityUIUtils.launchPermissionSetting();
                }).show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    @Override
    public void saveUser(UserResult user) {
        mUserResult = user;
        // Posted sticky with code 27, so a subscriber registered later still receives the
        // UserResult.
        EventBus.getDefault().postSticky(new MessageEvent<>(user, 27));
    }


    @Override
    public void showLoadingDialog(int message) {
        if (loadDialog != null) {
            loadDialog.setMessage(getString(message));
            loadDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onQrcodeExpired() {
        // A null session is passed, so the result screen gets only the host and token after the
        // presenter detects an expired QR token.
        DetectResultActivity.launch(this, null, mScanHost, mFaceLoginToken);
    }

    private void setLoginButtonEnabled(boolean flag) {
        btnLogin.setEnabled(flag);
    }

    /**
     * The parameter means "hide the password". Each time the field is shown, its text is cleared
     * and the button is disabled until the password watcher sees input.
     */
    private void showPasswordLayout(boolean invisible) {
        etPassword.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        if (etPassword.getVisibility() == View.VISIBLE) {
            etPassword.setText("");
            setLoginButtonEnabled(false);
        }
    }

    /**
     * The list is built once, from the usernames the presenter returned during initView. Accounts
     * saved later do not appear until the activity is recreated.
     */
    private PopupWindow createPopWindow(String[] usernameLists) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_autocomplete_drop_list, usernameLists);
        ListView listView = new ListView(mContext);
        listView.setDividerHeight(0);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ivUserDrop.setText(getString(R.string.font_less));
            isDropListShow = false;
            // The password is hidden before its text is cleared, so the password watcher skips the
            // change. The setText on the username also fires mUserTextWatcher, which applies the
            // same hidden, enabled state.
            etPassword.setVisibility(View.INVISIBLE);
            setLoginButtonEnabled(true);
            etUsername.setText(arrayAdapter.getItem(position));
            etPassword.setText("");
            mPopupWindow.dismiss();
        });
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The width leaves a 15dp margin on each side of the screen. For example, a 1080px-wide
        // screen at density 3 gives 1080 - 45 * 2 = 990px.
        @SuppressLint("WrongConstant") PopupWindow popupWindow = new PopupWindow(listView, displayMetrics.widthPixels - ConvertUtils.dp2px(15) * 2, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A focusable popup with outside touch enabled closes when the user taps elsewhere. That
        // dismissal runs the listener below instead of onDropListClick.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_item_bg));
        popupWindow.setOnDismissListener(() -> {
            ivUserDrop.setText(getString(R.string.font_less));
            isDropListShow = false;
        });
        return popupWindow;
    }
}
