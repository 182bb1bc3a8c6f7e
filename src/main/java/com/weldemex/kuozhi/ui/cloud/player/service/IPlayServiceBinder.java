/*
 * Binder for bound clients that hands back the service typed as ICloudPlayerService.
 */
package com.weldemex.kuozhi.ui.cloud.player.service;

import com.weldemex.videoplayer.service.PlayServiceBinder;

/**
 * 云播放服务的本地绑定
 */
public class IPlayServiceBinder extends PlayServiceBinder {

    public IPlayServiceBinder(ICloudPlayerService service) {
        super(service);
    }

    @Override
    public ICloudPlayerService getService() {
        // The cast holds because the constructor only accepts an ICloudPlayerService.
        return (ICloudPlayerService) super.getService();
    }
}
