/*
 * State callbacks for the cloud player's screen.
 */
package com.weldemex.kuozhi.ui.cloud.player.listener;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;

import java.util.List;
import java.util.Map;

/**
 * 播放器状态回调，由 CloudPlayerService 在主线程调用
 */
public interface IPlayerStateListener {

    void onPlayerPrepare();

    /**
     * CloudPlayerService passes here the JSON string it gets from the player's onPrepared.
     */
    void onPlayerPrepared(String vid);

    void onPlayerVideoPrepare();

    /**
     * CloudPlayerService passes the player's definition URL map as headers.
     */
    void onPlayerVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> headers);

    void onPlayerPageChanged(int oldPageIndex, int newPageIndex);

    /**
     * 播放状态: 1 空闲, 2 缓冲, 3 就绪, 4 结束
     */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerPlaying();

    void onPlayerFinish();

    void onPlayerError(ResourceError error);
}
