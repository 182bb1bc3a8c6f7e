package com.zalrerex.sdk.whiteboard.view;

/**
 * 编辑白板的监听
 */
public interface FabricListener {
    /**
     * 绘图层画完一个图形
     *
     * @param command 图形的命令
     */
    void onShapeDrawn(String command);
}
