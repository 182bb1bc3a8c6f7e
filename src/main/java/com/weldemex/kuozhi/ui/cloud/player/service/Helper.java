/*
 * Connects the client to the playback service in onStart and disconnects it in onStop, reusing the
 * same intent for every connection.
 */
package com.weldemex.kuozhi.ui.cloud.player.service;

import android.content.Context;
import android.content.Intent;

/**
 * 连接云播放服务：onStart 连接，onStop 断开
 */
public class Helper {
    private final Client mClient;
    private final Intent mServiceIntent;

    public Helper(Context context, Client.Callback callback, Intent serviceIntent) {
        mClient = new Client(context, callback);
        mServiceIntent = serviceIntent;
    }

    public void onStart() {
        mClient.connect(mServiceIntent);
    }

    public void onStop() {
        mClient.disconnect();
    }
}
