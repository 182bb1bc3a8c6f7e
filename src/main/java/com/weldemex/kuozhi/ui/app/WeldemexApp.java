/*
 * Holds process-wide login and school state, and starts shared services when the process starts.
 * onCreate publishes the instance in the static app field and installs the indexed default
 * EventBus. It then restores the token and logged-in user from the "token" preferences, derives
 * host and domain from the current school, and initializes downloading, the download notification
 * channel and statistics. saveToken updates the fields and that same preference file together, so
 * the next start reads back what was last saved. The message methods only forward to the
 * MessageEngine singleton.
 */
package com.weldemex.kuozhi.ui.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.weldemex.cloud.manager.Downloader;
import com.weldemex.kuozhi.ESEventBusIndex;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.school.dao.file.SchoolSharedPrefImpl;
import com.weldemex.kuozhi.ui.app.helper.NotificationDownloadUtils;
import com.weldemex.kuozhi.util.baidutrack.StatServiceManager;
import com.weldemex.kuozhi.util.core.MessageEngine;
import com.weldemex.kuozhi.util.core.MessageType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class WeldemexApp extends Application {

    private static final String TOKEN_SP = "token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    /**
     * Set in onCreate; it is null until the application object has been created.
     */
    public static WeldemexApp app;

    public String token;
    /**
     * 网校地址，如 http://school.example
     */
    public String host;
    /**
     * 网校域名（含端口），用于区分网校的本地数据
     */
    public String domain;
    public User loginUser;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        try {
            // The default bus must be installed before anything calls EventBus.getDefault(),
            // because getDefault creates an unindexed default that installDefaultEventBus then
            // refuses to replace.
            EventBus.builder().addIndex(new ESEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // 同一进程里再次创建的应用沿用已装好的默认总线
        }
        SharedPreferences sp = getSharedPreferences(TOKEN_SP, MODE_PRIVATE);
        // Empty string, not null, when no login has been saved.
        token = sp.getString(KEY_TOKEN, "");
        // The "null" default makes Gson return null, so loginUser stays null until a user has been
        // saved.
        loginUser = GsonUtils.fromJson(sp.getString(KEY_USER, "null"), User.class);
        SchoolInfo school = new SchoolSharedPrefImpl().getCurrentSchool();
        if (school != null) {
            host = school.getSite().getHost();
            domain = Uri.parse(host).getAuthority();
        }
        // 下载库靠它的 provider 取得 Context，provider 未先于应用安装时在此补上
        new OkDownloadProvider().attachInfo(this, null);
        Downloader.init(this);
        NotificationDownloadUtils.createNotificationChannel();
        StatServiceManager.init(this);
    }

    public void saveToken(UserResult result) {
        token = result.token;
        loginUser = result.user;
        // The fields change at once, and apply() updates the in-memory preferences immediately
        // while writing the file in the background.
        getSharedPreferences(TOKEN_SP, MODE_PRIVATE).edit()
                .putString(KEY_TOKEN, token)
                .putString(KEY_USER, GsonUtils.toJson(loginUser))
                .apply();
    }

    public void sendMessage(String msgId, Bundle body) {
        // Delivery and registration belong to MessageEngine; these methods keep no state of their
        // own.
        MessageEngine.getInstance().sendMsg(msgId, body);
    }

    public void registMsgSource(MessageEngine.MessageCallback source) {
        MessageEngine.getInstance().registMessageSource(source);
    }

    public void unRegistMsgSource(MessageEngine.MessageCallback source) {
        MessageEngine.getInstance().unRegistMessageSource(source);
    }

    public void unRegistPubMsg(MessageType type, MessageEngine.MessageCallback source) {
        MessageEngine.getInstance().unRegistPubMessage(type, source);
    }
}
