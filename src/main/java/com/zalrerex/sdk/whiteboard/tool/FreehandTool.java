/*
 * Turns one touch gesture into an ArrowShape defined by a start point and an end point, with state
 * carried between events so each gesture must begin with ACTION_DOWN. The down event creates the
 * shape and records the start. Moves that get far enough from the start add the shape to shapeList
 * once and update its clamped end. On release, a long enough gesture gets its two-point list and a
 * new id and is added to drawList. A short gesture or a cancel returns false; other events return
 * true.
 */
package com.zalrerex.sdk.whiteboard.tool;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.ArrowShape;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 箭头处理类
 *
 */
public final class FreehandTool implements TouchTool {

    /**
     * Static, so every instance shares it. The distance is measured per axis from the down point,
     * not from the previous move: with a down point at (100,100), a move to (108,105) stays within
     * 10 on both axes and is ignored.
     */
    private static float threshold = 10;                            //移动时的误差处理值,大于此值时才移动
    private Paint paint;                                            //画笔
    private ArrowShape shape;                                        //图形
    private float downX, downY, currentX, currentY;                  //图形起点、当前终点
    private ArrayList<android.graphics.Point> points;                       //存在图形各个点的链表

    public FreehandTool(Paint paint) {
        this.paint = paint;
    }

    @Override
    public boolean onTouch(List<BaseShape> shapeList, List<BaseShape> drawList, List<List<BaseShape>> groupList, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                shape = new ArrowShape();
                // Copies the paint, so later changes to the tool's paint do not reach a shape
                // already begun.
                shape.setPaint(new Paint(paint));
                downX = event.getX();
                downY = event.getY();
                // Seeding the current point with the down point means a release with no qualifying
                // move measures zero distance and is rejected.
                currentX = downX;
                currentY = downY;
                shape.setStart(downX, downY);            //将手指落点作为图形的起点
                points = new ArrayList<>();
                android.graphics.Point pStart = new android.graphics.Point((int) downX, (int) downY);
                points.add(pStart);
                break;
            case MotionEvent.ACTION_MOVE:
                //比较手指落点  当前点
                if (Math.abs(downX - event.getX()) > threshold || Math.abs(downY - event.getY()) > threshold) {  //大于误差时才进行处理
                    // Without this check the same shape would be added again on every move event.
                    if (!shapeList.contains(shape))
                        shapeList.add(shape);
                    // Clamps to the range 0 to MAX_WIDTH; for example x = -5 becomes 0. The next
                    // three lines do the same for x's upper bound and for y.
                    currentX = event.getX() < 0 ? 0 : event.getX();
                    currentX = currentX > WhiteboardConstants.MAX_WIDTH ? WhiteboardConstants.MAX_WIDTH : currentX;
                    currentY = event.getY() < 0 ? 0 : event.getY();
                    currentY = currentY > WhiteboardConstants.MAX_HEIGHT ? WhiteboardConstants.MAX_HEIGHT : currentY;
                    shape.setEnd(currentX, currentY);        //将手指当前点作为图形的终点
                }
                break;
            case MotionEvent.ACTION_UP:
                //比较手指落点  当前点
                if (Math.abs(downX - currentX) > threshold || Math.abs(downY - currentY) > threshold) {  //大于误差时才进行处理
                    android.graphics.Point pEnd = new android.graphics.Point((int) currentX, (int) currentY);
                    points.add(pEnd);
                    // Post-increment of the shared counter, so each kept shape gets the next id.
                    shape.setId(String.valueOf(WhiteboardConstants.nextId++));
                    shape.setPointList(points);
                    drawList.add(shape);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                return false;
        }
        return true;
    }
}
