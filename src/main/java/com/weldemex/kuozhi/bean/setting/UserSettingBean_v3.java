/*
 * Grouped form of the user settings: auth holds the register mode and terms switch, and loginBind
 * holds the three login flags as booleans instead of strings.
 */
package com.weldemex.kuozhi.bean.setting;

import lombok.Data;

public class UserSettingBean_v3 {
    public Auth auth;
    public LoginBind loginBind;

    @Data
    public static class Auth {
        private String register_mode;
        private boolean user_terms_enabled;
    }

    @Data
    public static class LoginBind {
        private boolean weibo_enabled;
        private boolean qq_enabled;
        private boolean weixinmob_enabled;
    }
}
