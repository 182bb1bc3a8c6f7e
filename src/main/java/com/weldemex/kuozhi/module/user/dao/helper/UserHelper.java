/*
 * Static login helpers: logged in means a non-empty token and a non-null user, both read from
 * ApiTokenUtils.
 */
package com.weldemex.kuozhi.module.user.dao.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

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
        // Only starts the login plugin; the caller gets false at once and must stop its own
        // action.
        CoreEngine.create(activity).runNormalPlugin("LoginActivity", activity, null);
        return false;
    }

    /**
     * 记下学习足迹（学过的任务）
     */
    public static void upStudyHistory(int taskId) {
        if (!isLogin()) {
            return;
        }
        // Fire-and-forget: nothing is returned, and results or errors end in a default
        // BaseSubscriber.
        new StudyCommonServiceImpl().upStudyHistory(ApiTokenUtils.getToken(), "task", taskId, "learn")
                .subscribe(new BaseSubscriber<>());
    }
}
