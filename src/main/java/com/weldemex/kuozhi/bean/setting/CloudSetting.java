/*
 * One public flag telling whether SMS is enabled.
 */
package com.weldemex.kuozhi.bean.setting;

public class CloudSetting {
    public boolean smsEnabled;
}
