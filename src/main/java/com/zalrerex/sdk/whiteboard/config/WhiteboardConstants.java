/*
 * Mutable statics shared across the whiteboard, with no locking. The defaults assume an 800 by 600
 * page, and the drawable bounds start equal to that size. nextId starts at 1, and nothing in this
 * class changes it.
 */
package com.zalrerex.sdk.whiteboard.config;

/**
 * 白板共用的状态：编码偏移、页面尺寸、绘图边界和图形编号
 */
public final class WhiteboardConstants {
    /** 编码时加到坐标上的偏移（页面坐标） */
    public static float offsetX = 0f;
    public static float offsetY = 0f;
    public static float unscaledOffsetX = 0f;
    public static float unscaledOffsetY = 0f;
    public static int pageWidth = 800;
    public static int pageHeight = 600;
    public static boolean touchDisabled = false;
    /** 白板图片加载的最大边长 */
    public static int imageSize = 1600;
    /** 绘图层的可画范围（像素），随绘图层大小更新 */
    public static int MAX_WIDTH = 800;
    public static int MAX_HEIGHT = 600;
    public static int nextId = 1;

    private WhiteboardConstants() {
    }
}
