package com.zalrerex.sdk.whiteboard.tool;

import android.view.MotionEvent;

import com.zalrerex.sdk.whiteboard.shape.BaseShape;

import java.util.List;

/**
 * 绘图工具：把触摸事件变成图形
 *
 * @return 事件是否生成或更新了图形
 */
public interface TouchTool {
    /**
     * FabricView ignores the return value. It detects a finished shape by drawnList growing
     * instead.
     */
    boolean onTouch(List<BaseShape> drawingList, List<BaseShape> drawnList, List<List<BaseShape>> groupList, MotionEvent event);
}
