/*
 * Builds a rectangle from one touch gesture. DOWN creates the shape with its own copy of the paint
 * and adds it to the drawing list. MOVE resizes it from the start point to the finger. UP stores
 * two corners, gives it an id and adds it to the finished list. DOWN must come first because it
 * creates the shape and point list.
 */
package com.zalrerex.sdk.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.shape.RectShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 长方形处理类
 *
 */
public final class RectTool implements TouchTool {

    private Paint paint;                                            //画笔
    private RectShape shape;                                         //图形
    private float startX, startY;                                    //图形起点
    private float left, right, top, bottom;
    private ArrayList<Point> points;                       //存在图形各个点的链表

    public RectTool(Paint paint) {
        this.paint = paint;
    }

    @Override
    public boolean onTouch(List<BaseShape> drawIngList, List<BaseShape> drawOverList, List<List<BaseShape>> groupOverList, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                shape = new RectShape();
                shape.setPaint(new Paint(paint));

                points = new ArrayList<>();

                startX = event.getX();
                startY = event.getY();
                // Starts as a zero-size rectangle at the touch point.
                left = right = startX;
                top = bottom = startY;
                shape.setBounds(left, top, right, bottom);

                drawIngList.add(shape);
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = event.getX();
                float endY = event.getY();

                // Normalizes corners for any drag direction, e.g. start (100,50) to finger (40,80)
                // gives left 40, right 100, top 50, bottom 80.
                if (startX > endX) {
                    left = endX;
                    right = startX;
                } else {
                    left = startX;
                    right = endX;
                }

                if (startY > endY) {
                    bottom = startY;
                    top = endY;
                } else {
                    top = startY;
                    bottom = endY;
                }
                shape.setBounds(left, top, right, bottom);        //将手指当前点作为矩形的终点
                break;
            case MotionEvent.ACTION_UP:
                // Casts truncate, e.g. 40.7 becomes 40. Without a MOVE, both points equal the
                // start.
                points.add(new Point((int) left, (int) top));
                points.add(new Point((int) right, (int) bottom));
                shape.setPointList(points);
                // Post-increment uses the counter's current value, then advances the shared
                // counter.
                shape.setId(String.valueOf(WhiteboardConstants.nextId++));
                drawOverList.add(shape);
                break;
        }
        // Returns true for every action, including unhandled ones.
        return true;
    }
}
