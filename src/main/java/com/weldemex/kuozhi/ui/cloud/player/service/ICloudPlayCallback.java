package com.weldemex.kuozhi.ui.cloud.player.service;

import com.weldemex.videoplayer.service.IPlayerService;

/**
 * 云播放服务的回调：播放事件（MediaEvent）；同时实现 IPlayerStateListener 的回调还会收到播放器状态
 */
public interface ICloudPlayCallback extends IPlayerService.Callback {
}
