/*
 * Hook that fills the start intent before the activity is launched.
 */
package com.weldemex.kuozhi.util.core.lisenter;

import android.content.Intent;

/**
 * 打开插件页面前填写 Intent
 */
public interface PluginRunCallback {
    void setIntentDate(Intent startIntent);
}
