/*
 * A two-step screen for requesting account deletion and withdrawing a pending request. loadData
 * asks the presenter for the deletion info, and the presenter answers through
 * initAccountDestroyView, which chooses between the apply layout and the already-applied layout.
 * In the apply flow, step 1 holds the agreement checkbox that unlocks the next-step button, and
 * step 2 holds the reason choice. Applying opens a password dialog and, on success, sends
 * mDestroyReason to the presenter. The presenter reports results back through applyDestroySuccess
 * and cancelDestroySuccess, which switch the layouts again.
 */
package com.weldemex.kuozhi.ui.setting.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.ui.app.webview.WebViewDataActivity;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.setting.widget.AccountDestroyStepIndicator;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;
import com.weldemex.kuozhi.util.InputUtils;

public class DestroyAccountActivity extends BaseActivity<DestroyAccountPresenter> implements DestroyAccountContract.View {

    @BindView(R.id.apply_account_destroy_layout)
    View mApplyLayout;

    @BindView(R.id.applied_account_destroy_layout)
    View mAppliedLayout;

    @BindView(R.id.ll_step_1_content)
    LinearLayout mLlStep1;

    @BindView(R.id.ll_step_2_content)
    LinearLayout mLlStep2;

    @BindView(R.id.next_step)
    ESConfirmButton mBtnNextStep;

    @BindView(R.id.cb_account_destroy_agreement)
    AppCompatCheckBox mCbAccountDestroyAgreement;

    @BindView(R.id.tv_account_destroy_agreement)
    TextView mTvAccountDestroyAgreement;

    @BindView(R.id.rg_account_destroy_reason)
    RadioGroup mRgAccountDestroyReason;

    @BindView(R.id.et_other_destroy_reason)
    EditText mEtOtherAccountDestroyReason;

    @BindView(R.id.btn_apply_account_destroy)
    Button mBtnApplyAccountDestroy;

    @BindView(R.id.btn_cancel_account_destroy)
    Button mBtnCancelAccountDestroy;

    /**
     * Looked up with findViewById in initView rather than bound, so it must not be used before
     * initView runs.
     */
    private AccountDestroyStepIndicator mStepIndicator;

    /**
     * The reason sent with applyDestroy; it keeps this fixed default until the user picks a radio
     * option or types into the other-reason field.
     */
    private String mDestroyReason = "释放手机号";

    /**
     * Null until the presenter calls initAccountDestroyView, so every reader has to handle the
     * not-yet-loaded case.
     */
    private AccountDestroyInfo mAccountDestroyInfo;

    @Override
    protected DestroyAccountPresenter createPresenter() {
        return new DestroyAccountPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_destroy_account;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.destroy_account));

        mStepIndicator = findViewById(R.id.step_indicator);
        // Start on the step 1 panel; step 2 only appears after the next-step button is tapped.
        showNextStep(false);
        initStepIndicator();
        initAccountDestroyAgreementView();
        initEvent();
    }

    @Override
    protected void loadData() {
        mPresenter.getDestroyInfo();
    }

    /**
     * true hides both the apply form and the step indicator and shows the applied panel; false
     * shows the reverse.
     */
    private void initViewByApplyStatus(boolean isApplied) {
        if (isApplied) {
            mApplyLayout.setVisibility(View.GONE);
            mAppliedLayout.setVisibility(View.VISIBLE);
            mStepIndicator.setVisibility(View.GONE);
        } else {
            mApplyLayout.setVisibility(View.VISIBLE);
            mAppliedLayout.setVisibility(View.GONE);
            mStepIndicator.setVisibility(View.VISIBLE);
        }

    }

    private void initEvent() {
        // The agreement checkbox is the only gate on the next-step button, so step 2 can be
        // reached only while it is checked.
        mCbAccountDestroyAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mBtnNextStep.setEnabled(true);
            } else {
                mBtnNextStep.setEnabled(false);
            }
        });

        mRgAccountDestroyReason.setOnCheckedChangeListener((group, checkedId) -> {
            // The reason is first taken from the checked radio button's label; for rb_reason_4 it
            // is then replaced by whatever is already typed in the other-reason field, which is
            // enabled only for that option.
            AppCompatRadioButton rb = group.findViewById(checkedId);
            mDestroyReason = rb.getText().toString();
            if (checkedId == R.id.rb_reason_4) {
                mDestroyReason = mEtOtherAccountDestroyReason.getText().toString();
                mEtOtherAccountDestroyReason.setEnabled(true);
            } else {
                mEtOtherAccountDestroyReason.setEnabled(false);
            }
        });
        // Keeps mDestroyReason in step with the other-reason field as it is edited, so typing
        // after picking rb_reason_4 updates the reason that will be sent.
        InputUtils.addTextChangedListener(mEtOtherAccountDestroyReason, s -> mDestroyReason = mEtOtherAccountDestroyReason.getText().toString());
    }

    @OnClick({
            R.id.next_step,
            R.id.btn_apply_account_destroy,
            R.id.btn_cancel_account_destroy
    })
    public void onClick(View view) {
        if (view.getId() == R.id.next_step) {
            // Moves from the terms panel to the reason panel and marks step 2 on the indicator.
            showNextStep(true);
            mStepIndicator.selectedStep2();
        } else if (view.getId() == R.id.btn_apply_account_destroy) {
            // The empty check applies only while the other-reason field is enabled: with
            // rb_reason_4 checked and nothing typed, a toast is shown; any other option goes
            // straight to validation.
            if (mEtOtherAccountDestroyReason.length() == 0 && mEtOtherAccountDestroyReason.isEnabled()) {
                Toast.makeText(mContext, "请输入您的注销帐号的理由。", Toast.LENGTH_LONG).show();
            } else {
                showAccountValidateDialog();
            }
        } else if (view.getId() == R.id.btn_cancel_account_destroy) {
            // The result comes back asynchronously through cancelDestroySuccess.
            mPresenter.cancelDestroy();
        }
    }

    private void showAccountValidateDialog() {
        AccountValidateDialog.newInstance()
                .setCancelListener(dialogFragment -> dialogFragment.dismiss())
                .setValidateResultListener((dialogFragment, isPassed) -> {
                    if (isPassed) {
                        dialogFragment.dismiss();
                        mPresenter.applyDestroy(mDestroyReason);
                    } else {
                        Toast.makeText(mContext, "密码错误，请重试", Toast.LENGTH_LONG).show();
                    }
                })
                .show(getSupportFragmentManager(), "account_validate_dialog");
    }

    private void initAccountDestroyAgreementView() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                launchAgreement();
            }
        };

        String textContent = String.format(getString(R.string.check_account_destroy_agreement), getString(R.string.account_destroy_agreement));
        // The span offsets below are fixed at 7 to 15 (end exclusive), so they line up with the
        // title only while the formatted resource text puts it there. A formatted text shorter
        // than 15 characters makes setSpan throw.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(textContent);
        // the agreement title inside the text opens the agreement page
        spannableString.setSpan(clickableSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight removes the press background.
        mTvAccountDestroyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAccountDestroyAgreement.setHighlightColor(Color.TRANSPARENT);
        mTvAccountDestroyAgreement.setText(spannableString);
    }

    private void launchAgreement() {
        // Tapping the link before the deletion info has loaded does nothing.
        if (mAccountDestroyInfo == null) return;
        String agreement = mAccountDestroyInfo.getAgreement();
        Bundle bundle = new Bundle();
        // The agreement text from the loaded info and the agreement title are passed as extras to
        // the web view screen.
        bundle.putString("content", agreement);
        bundle.putString("title", getString(R.string.account_destroy_agreement));
        Intent intent = new Intent(this, WebViewDataActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initStepIndicator() {
        mStepIndicator.setStep1Text(R.string.account_specific_terms);
        mStepIndicator.setStep2Text(R.string.account_cancellation_reason);
        mStepIndicator.selectedStep1();
    }

    private void showNextStep(boolean isShow) {
        if (isShow) {
            mLlStep1.setVisibility(View.GONE);
            mLlStep2.setVisibility(View.VISIBLE);
        } else {
            mLlStep1.setVisibility(View.VISIBLE);
            mLlStep2.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyDestroySuccess(boolean success) {
        if (success) {
            // A successful application switches to the applied panel; a failure leaves the form as
            // it was.
            initViewByApplyStatus(true);
        } else {
            Toast.makeText(mContext, "申请注销帐号失败，请重试！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancelDestroySuccess(boolean success) {
        if (success) {
            initViewByApplyStatus(false);
            // Returning to the apply form also resets it to the step 1 panel rather than the last
            // step shown.
            showNextStep(false);
        } else {
            Toast.makeText(mContext, "撤销帐号注销失败，请重试！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initAccountDestroyView(AccountDestroyInfo info) {
        mAccountDestroyInfo = info;
        // The server's applied flag decides which layout appears when the screen opens.
        initViewByApplyStatus(info.isApplied());
    }
}
