/*
 * A Binder holding a fixed IPlayerService reference, so a component bound in the same process can
 * call getService directly.
 */
package com.weldemex.videoplayer.service;

import android.os.Binder;

/**
 * 本地绑定，交出播放服务
 */
public class PlayServiceBinder extends Binder {
    private final IPlayerService mService;

    public PlayServiceBinder(IPlayerService service) {
        mService = service;
    }

    public IPlayerService getService() {
        return mService;
    }
}
