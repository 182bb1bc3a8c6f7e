/*
 * Opens an activity of this app by the short class name it has in the manifest. findActivity
 * resolves the short name to the full class name, and createIntent builds the intent and lets a
 * callback fill it. Each run method then starts it plainly, with extra flags, with a follow-up
 * callback, or for a result.
 */
package com.weldemex.kuozhi.util.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weldemex.kuozhi.util.core.lisenter.PluginRunCallback;

/**
 * 按名称打开页面：名称是清单中 Activity 的类名
 */
public class CoreEngine {

    private final Context mContext;

    private CoreEngine(Context context) {
        // The application context is kept so the engine can outlive the caller; it also supplies
        // the package the intent targets.
        mContext = context.getApplicationContext();
    }

    public static CoreEngine create(Context context) {
        return new CoreEngine(context);
    }

    public void runNormalPlugin(String pluginName, Context context, PluginRunCallback callback) {
        runNormalPlugin(pluginName, context, callback, 0);
    }

    public void runNormalPlugin(String pluginName, Context context, PluginRunCallback callback, int flags) {
        Intent intent = createIntent(pluginName, context, callback);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public void runNormalPluginWithAnim(String pluginName, Context context, PluginRunCallback callback,
                                        NormalCallback animCallback) {
        Intent intent = createIntent(pluginName, context, callback);
        context.startActivity(intent);
        // Runs after startActivity has returned and receives the same intent that was launched.
        animCallback.success(intent);
    }

    public void runNormalPluginWithBundleForResult(String pluginName, Activity activity, Bundle bundle, int requestCode) {
        Intent intent = createIntent(pluginName, activity, startIntent -> startIntent.putExtras(bundle));
        activity.startActivityForResult(intent, requestCode);
    }

    private Intent createIntent(String pluginName, Context context, PluginRunCallback callback) {
        Intent intent = new Intent().setClassName(mContext, findActivity(pluginName));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (callback != null) {
            callback.setIntentDate(intent);
        }
        return intent;
    }

    private String findActivity(String pluginName) {
        try {
            ActivityInfo[] activities = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    // The leading dot forces a whole-name match: "LoginActivity" matches
                    // a.b.LoginActivity but not a.b.XLoginActivity, and the first match in
                    // manifest order wins.
                    if (info.name.endsWith("." + pluginName)) {
                        return info.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached when no manifest activity matches or the package lookup fails.
        throw new IllegalArgumentException("no activity named " + pluginName);
    }

    public interface NormalCallback {
        void success(Object obj);
    }
}
