/*
 * Reuses the service-agreement web screen with the privacy-policy title and the
 * School/getPrivacyPolicy document path.
 */
package com.weldemex.kuozhi.ui.user.protocol;

import com.weldemex.kuozhi.R;

/**
 * 隐私政策：网校的隐私政策页面（插件名 PrivacyPolicyActivity）
 */
public class PrivacyPolicyActivity extends ServiceAgreementActivity {

    @Override
    protected int titleId() {
        return R.string.privacy_policy;
    }

    @Override
    protected String documentPath() {
        return "School/getPrivacyPolicy";
    }
}
