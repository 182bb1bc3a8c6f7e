/*
 * Static getters for the login token and user held on WeldemexApp.app, read afresh on every call.
 */
package com.weldemex.kuozhi.module.user.dao.helper;

import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * 当前登录用户的 token 和信息
 */
public class ApiTokenUtils {

    public static String getToken() {
        return WeldemexApp.app.token;
    }

    public static User getUserInfo() {
        return WeldemexApp.app.loginUser;
    }
}
