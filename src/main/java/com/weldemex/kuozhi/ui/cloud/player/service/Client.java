/*
 * Starts and binds the playback service and hands the service to Callback once connected;
 * onServiceDisconnected reports loss of the connection.
 */
package com.weldemex.kuozhi.ui.cloud.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 启动并绑定云播放服务，连上后把服务交给 Callback
 */
public class Client {

    public interface Callback {
        void onConnected(ICloudPlayerService service);

        void onDisconnected();
    }

    private final Context mContext;
    private final Callback mCallback;
    /**
     * True from a successful bindService until disconnect or a lost connection.
     */
    private boolean mBound;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A connection that arrives after disconnect is ignored, and so is any binder that is
            // not an IPlayServiceBinder.
            if (mBound && service instanceof IPlayServiceBinder) {
                mCallback.onConnected(((IPlayServiceBinder) service).getService());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
            mCallback.onDisconnected();
        }
    };

    public Client(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void connect(Intent serviceIntent) {
        if (mBound) {
            return;
        }
        // Starting the service before binding keeps it running after unbindService.
        mContext.startService(serviceIntent);
        // Holds bindService's result, so a failed bind leaves mBound false and a later connect
        // tries again.
        mBound = mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        if (mBound) {
            mBound = false;
            mContext.unbindService(mServiceConnection);
        }
    }
}
