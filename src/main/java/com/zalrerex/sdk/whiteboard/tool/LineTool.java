/*
 * Draws a straight line from touch events. On down, a LineShape starts at the touch point. Each
 * move beyond threshold from that point redraws it as one segment ending at the finger. A release
 * beyond threshold finishes the shape with draw type 1, a new id and its start and end points,
 * then appends it to drawOverList. A release within threshold returns false, and nothing is added
 * to drawOverList.
 */
package com.zalrerex.sdk.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.shape.LineShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 直线处理类
 *
 */
public final class LineTool implements TouchTool {

    private static float threshold = 10;                            //移动时的误差处理值,大于此值时才移动
    private Paint paint;                                            //画笔
    private LineShape shape;                                        //图形
    /**
     * curX and curY keep the down point and serve as the segment's start on every move.
     */
    private float downX, downY, upX, upY, curX, curY;                  //图形起点、终点、当前起点
    private ArrayList<Point> points;                       //存在图形各个点的链表

    public LineTool(Paint paint) {
        this.paint = paint;
    }

    @Override
    public boolean onTouch(List<BaseShape> drawIngList, List<BaseShape> drawOverList, List<List<BaseShape>> groupOverList, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                shape = new LineShape();
                shape.setPaint(new Paint(paint));
                //记录按下时的位置
                downX = event.getX();
                downY = event.getY();

                curX = event.getX();
                curY = event.getY();
                shape.addMoveTo(curX, curY);

                // The list starts with the down point; the end point is appended on release.
                points = new ArrayList<>();
                Point pStart = new Point((int) curX, (int) curY);
                points.add(pStart);
                break;
            case MotionEvent.ACTION_MOVE:
                //比较手指落点  当前点
                if (Math.abs(downX - event.getX()) > threshold || Math.abs(downY - event.getY()) > threshold) {  //大于误差时才进行处理

                    // Added once, on the first move beyond threshold.
                    if (!drawIngList.contains(shape))
                        drawIngList.add(shape);

                    // Clearing the path before each moveTo/lineTo keeps exactly one segment, from
                    // the start to the current finger position.
                    shape.clearPath();                //将以前的直线删除，始终保留一条直线
                    shape.addMoveTo(curX, curY);
                    shape.addLineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                //记录抬起时的位置
                upX = event.getX();
                upY = event.getY();
                // E.g. down (100,100) and up (105,108) differ by at most 10 on both axes, so the
                // release returns false.
                if (Math.abs(downX - upX) > threshold || Math.abs(downY - upY) > threshold) {  //大于误差时才进行处理
                    Point pEnd = new Point((int) upX, (int) upY);
                    points.add(pEnd);
                    // Type 1 is the type EraserTool reads as a line whose point list holds two
                    // endpoints.
                    shape.setDrawType(1); //直线标志
                    shape.setId(String.valueOf(WhiteboardConstants.nextId++));
                    shape.setPointList(points);
                    drawOverList.add(shape);
                } else {
                    return false;
                }
                break;
        }
        return true;
    }
}
