/*
 * Player event callbacks, all with empty default bodies, so an implementer overrides only what it
 * needs. They cover resource info, definition lists with their URLs, state changes, errors as
 * ResourceError, and playlist switches.
 */
package com.weldemex.cloud.player.listener;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;

import java.util.List;
import java.util.Map;

/**
 * 播放器事件；按需重写
 */
public interface PlayerEventListener {

    /**
     * 播放资源信息就绪
     *
     * @param json PlayResource 的 json
     */
    default void onPrepared(String json) {
    }

    /**
     * 视频各清晰度就绪
     */
    default void onVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> definitionUrls) {
    }

    /**
     * 播放状态变化，playbackState 取 ExoPlayer 的 Player.STATE_*
     */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    default void onError(ResourceError error) {
    }

    /**
     * 音视频切换就绪
     */
    default void onSwitchPlaylistPrepared(String playlistType) {
    }
}
