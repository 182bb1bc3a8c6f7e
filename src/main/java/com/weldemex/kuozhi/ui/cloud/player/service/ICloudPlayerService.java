/*
 * Adds to the generic player service the ResourcePlayer operations: loading from PlayerParam,
 * switching definition, paging, and releasing the resource.
 */
package com.weldemex.kuozhi.ui.cloud.player.service;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.videoplayer.service.IPlayerService;

/**
 * 云资源播放服务；getTime/getLength/seek 的单位为秒
 */
public interface ICloudPlayerService extends IPlayerService {

    ResourcePlayer getPlayer();

    void loadPlayer(PlayerParam.Builder builder);

    void switchDefinition(ResourceDefinition definition);

    void prevPage();

    void nextPage();

    /**
     * Frees the loaded resource and stops the progress ticker.
     */
    void release();
}
