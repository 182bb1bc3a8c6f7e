package cloudplayer.sdk.internal.core.view;

/**
 * 音视频画面
 */
public interface MediaPlayerView {
}
