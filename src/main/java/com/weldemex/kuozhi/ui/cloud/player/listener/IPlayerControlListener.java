/*
 * Callbacks from the player's control bar for user actions: screen orientation, play or pause,
 * seeking (including a blocked forward drag), per-second progress, definition, page, speed and
 * overlay changes.
 */
package com.weldemex.kuozhi.ui.cloud.player.listener;

import com.weldemex.cloud.core.entity.ResourceDefinition;

/**
 * 播放控制栏的操作回调；位置单位为秒
 */
public interface IPlayerControlListener {

    void onControlChangeScreen(int orientation);

    void onControlPlayStatusChange(boolean isPlay);

    void onControlSeek(int seekPosition);

    /**
     * 禁止向前拖动时，拖动被拦下，seekToDropForwardPosition 为允许的最远位置
     */
    void onControlSeekToDropForward(int seekToDropForwardPosition);

    /**
     * 播放中每秒回调当前位置
     */
    void onControlPlayerProgressChanging(int progress);

    void onControlChangePlaySource(ResourceDefinition definition);

    void onControlChangePage(boolean isPrevList);

    void onControlChangeRate(float rate);

    void onControlChangeOverlay(boolean isShow);
}
