package com.zalrerex.sdk.whiteboard.view;

/**
 * 编辑白板的监听
 */
public interface FabricListener {
}
