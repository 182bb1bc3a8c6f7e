/*
 * Forwards every received broadcast intent unchanged to the callback given at construction; which
 * actions arrive depends on how the receiver is registered.
 */
package com.weldemex.kuozhi.ui.study.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 课时下载状态广播（android.intent.action.DOWNLOAD_STATUS）的接收者
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    public interface StatusCallback {
        void invoke(Intent intent);
    }

    private StatusCallback mCallback;

    public DownloadStatusReceiver(StatusCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callback must be non-null, since it is invoked without a check.
        mCallback.invoke(intent);
    }
}
