/*
 * User settings held as strings; init resets register_mode to "closed" and the three *_enabled
 * flags to "0".
 */
package com.weldemex.kuozhi.bean.setting;

public class UserSettingBean {
    public String register_mode;
    public String weibo_enabled;
    public String qq_enabled;
    public String weixinmob_enabled;

    public void init() {
        register_mode = "closed";
        weibo_enabled = "0";
        qq_enabled = "0";
        weixinmob_enabled = "0";
    }
}
