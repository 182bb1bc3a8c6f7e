/*
 * Feedback form. On submit, the trimmed content is checked, the type is read from the radio group,
 * and all three values go to SuggestionPresenter. The presenter answers through sendSuggestion,
 * which closes the screen only on success, or through sendSuggestionError, which shows its
 * message.
 */
package com.weldemex.kuozhi.ui.setting;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity<SuggestionPresenter> implements SuggestionContract.View {

    private EditText mEtContent;
    private EditText mEtContact;
    private RadioGroup mRgType;

    @Override
    protected SuggestionPresenter createPresenter() {
        return new SuggestionPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initView() {
        initToolBar("意见反馈");
        mEtContent = findViewById(R.id.et_suggestion_content);
        mEtContact = findViewById(R.id.et_suggestion_contact);
        mRgType = findViewById(R.id.rg_suggestion_type);
        findViewById(R.id.btn_suggestion_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = mEtContent.getText().toString().trim();
        // Whitespace-only text counts as empty, so nothing is sent and the user is asked to enter
        // content.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // Only the bug button gives "bug"; any other choice, or no choice at all, sends "advice".
        String type = mRgType.getCheckedRadioButtonId() == R.id.rb_suggestion_bug ? "bug" : "advice";
        // Contact may be an empty string, since it is not validated.
        mPresenter.sendSuggestion(content, mEtContact.getText().toString().trim(), type);
    }

    @Override
    public void sendSuggestion(Boolean success) {
        if (success) {
            showToast("感谢您的反馈");
            finish();
        } else {
            showToast("反馈提交失败");
        }
    }

    @Override
    public void sendSuggestionError(String message) {
        showToast(message);
    }
}
