package cloudplayer.sdk.internal.core.view;

/**
 * 文档/PPT 页面
 */
public interface PagePlayerView {
}
