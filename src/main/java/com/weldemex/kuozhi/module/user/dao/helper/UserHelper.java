package com.weldemex.kuozhi.module.user.dao.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.weldemex.kuozhi.util.core.CoreEngine;

/**
 * 登录状态
 */
public class UserHelper {

    public static boolean isLogin() {
        return !TextUtils.isEmpty(ApiTokenUtils.getToken()) && ApiTokenUtils.getUserInfo() != null;
    }

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false
     */
    public static boolean isLoginOrTarget(Activity activity) {
        if (isLogin()) {
            return true;
        }
        CoreEngine.create(activity).runNormalPlugin("LoginActivity", activity, null);
        return false;
    }
}
