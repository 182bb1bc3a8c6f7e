/*
 * Drags a rectangular selection box and, on release, either keeps it as a finished rectangle or,
 * when erasing is true, removes every shape the box touches. While the finger moves, the box sits
 * in drawIngList and is resized to the clamped, normalized corners. On ACTION_UP in erasing mode,
 * the last element of drawIngList is dropped. Each remaining shape is then tested against the box
 * by its draw type. The hits are added to drawOverList as one hidden ShapeGroup, recorded in
 * groupOverList and taken out of drawIngList. A touch that never moves beyond threshold returns
 * false and changes nothing.
 */
package com.zalrerex.sdk.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.util.Geometry;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.shape.CurveShape;
import com.zalrerex.sdk.whiteboard.shape.RectShape;
import com.zalrerex.sdk.whiteboard.shape.ShapeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 橡皮擦处理类
 * 若erasing=true：处理清除的逻辑，将被清除的图形作为一组加入结果链表
 */
public final class EraserTool implements TouchTool {

    /**
     * Static, so shared by all instances; measured in MotionEvent coordinates.
     */
    private static float threshold = 10;                            //移动时的误差处理值,大于此值时才移动
    private Paint paint;                                            //画笔
    private boolean erasing = false;                                //是否执行清除
    private RectShape selectionBox;                                  //图形
    /**
     * Normalized box edges, kept from the last qualifying move for use on release.
     */
    private float downX, downY, currentX, currentY, left, right, top, bottom;
    /**
     * Only created and filled when not erasing.
     */
    private ArrayList<Point> points;                        //存在图形各个点的链表
    private Point startPoint, endPoint;

    public EraserTool(Paint paint, boolean erasing) {
        this.paint = paint;
        this.erasing = erasing;
    }

    @Override
    public boolean onTouch(List<BaseShape> drawIngList, List<BaseShape> drawOverList, List<List<BaseShape>> groupOverList, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                currentX = downX;
                currentY = downY;
                if (!erasing) {
                    points = new ArrayList<>();
                }
                selectionBox = new RectShape();
                selectionBox.setPaint(new Paint(paint));
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the down point, not from the previous move; the box is
                // added to drawIngList once.
                if (Math.abs(downX - event.getX()) > threshold || Math.abs(downY - event.getY()) > threshold) {
                    if (!drawIngList.contains(selectionBox)) {
                        drawIngList.add(selectionBox);
                    }
                    // Clamps the current point to 0..MAX_WIDTH and 0..MAX_HEIGHT.
                    currentX = event.getX() < 0 ? 0 : event.getX();
                    currentX = currentX > WhiteboardConstants.MAX_WIDTH ? WhiteboardConstants.MAX_WIDTH : currentX;
                    currentY = event.getY() < 0 ? 0 : event.getY();
                    currentY = currentY > WhiteboardConstants.MAX_HEIGHT ? WhiteboardConstants.MAX_HEIGHT : currentY;
                    // Normalizes the corners, e.g. down (100,50) and current (40,80) give left 40,
                    // right 100, top 50, bottom 80.
                    if (downX > currentX) {
                        left = currentX;
                        right = downX;
                    } else {
                        left = downX;
                        right = currentX;
                    }

                    if (downY > currentY) {
                        bottom = downY;
                        top = currentY;
                    } else {
                        top = downY;
                        bottom = currentY;
                    }
                    selectionBox.setBounds(left, top, right, bottom);
                }
                break;
            case MotionEvent.ACTION_UP:
                // currentX and currentY only change on moves beyond threshold, so a tap leaves
                // them equal to the down point and returns false.
                if (Math.abs(currentX - downX) <= threshold && Math.abs(currentY - downY) <= threshold) {
                    return false;
                }
                // Corners are truncated to ints for the geometry tests.
                startPoint = new Point((int) left, (int) top);
                endPoint = new Point((int) right, (int) bottom);
                int width = (int) Math.abs(currentX - downX);
                int height = (int) Math.abs(currentY - downY);

                // The rectangle keeps its two corners and takes the next id from the shared
                // counter.
                if (!erasing) {
                    points.add(startPoint);
                    points.add(endPoint);
                    selectionBox.setPointList(points);
                    selectionBox.setId(String.valueOf(WhiteboardConstants.nextId++));
                    drawOverList.add(selectionBox);
                } else {
                    //清除移动中的图形
                    drawIngList.remove(drawIngList.size() - 1);
                    // A shape can be added more than once, because lines and rectangles run two
                    // independent checks; the removal loop below still works, since a second
                    // remove finds nothing.
                    ArrayList<BaseShape> removeShapeList = new ArrayList<>(); //需要移除的图形链表
                    Log.e("被清除的对象", drawIngList.size() + "");

                    for (int i = 0; i < drawIngList.size(); i++) {             //历遍所有图形
                        BaseShape shape = drawIngList.get(i);
                        int type = shape.getDrawType();                        //获取图形的类型
                        // Curve points are "x,y" strings parsed as floats and truncated, e.g.
                        // "12.7,30.2" becomes (12,30); the first point inside the box flags the
                        // curve.
                        if (type == 0) {              //若是曲线,历遍轨迹进行处理
                            CurveShape curveShape = (CurveShape) shape;
                            List<String> drawList = curveShape.getDrawList();
                            for (int j = 0; j < drawList.size(); j++) {
                                //判断该点是否在清除范围内，若在则将该图形添加至需移除链表
                                String[] strPoint = drawList.get(j).split(",");
                                if (Geometry.containsPoint(new Point((int) Float.parseFloat(strPoint[0]), (int) Float.parseFloat(strPoint[1])), left, top, right, bottom)) {
                                    removeShapeList.add(shape);
                                    break;
                                }
                            }
                        } else if (type == 1) {
                            List<Point> pointList = shape.getPointList();
                            Point start = pointList.get(0);
                            Point end = pointList.get(1);
                            //判断该直线是否在清除区域内，若在则将该图形添加至需移除链表
                            if (Geometry.containsPoint(start, left, top, right, bottom) || Geometry.containsPoint(end, left, top, right, bottom)) {
                                removeShapeList.add(shape);
                            }
                            //判断直线是否与清除区域四条线有交点
                            if (Geometry.intersectsSegment(start, end, new Point(startPoint.x, endPoint.y), endPoint) ||
                                    Geometry.intersectsSegment(start, end, startPoint, new Point(startPoint.x, endPoint.y)) ||
                                    Geometry.intersectsSegment(start, end, startPoint, new Point(endPoint.x, startPoint.y)) ||
                                    Geometry.intersectsSegment(start, end, new Point(endPoint.x, startPoint.y), endPoint)) {
                                removeShapeList.add(shape);
                            }
                        } else if (type == 2 || type == 3) {
                            List<Point> pointList = shape.getPointList();
                            Point start = pointList.get(0);
                            Point end = pointList.get(1);

                            // E.g. start (50,80) and end (20,10) give rectLeft 20, rectTop 10,
                            // width 30 and height 70.
                            int rectLeft = start.x < end.x ? start.x : end.x;
                            int rectTop = start.y < end.y ? start.y : end.y;
                            int rectWidth = Math.abs(start.x - end.x);
                            int rectHeight = Math.abs(start.y - end.y);

                            //判断图形区域是否与清除区域重叠
                            if (Geometry.overlapsRect((int) left, (int) top, width, height, rectLeft, rectTop, rectWidth, rectHeight)) {
                                removeShapeList.add(shape);
                            }

                            //判断图形的两个端点是否在清除区域内
                            if ((Geometry.containsPoint(start, left, top, right, bottom) || Geometry.containsPoint(end, left, top, right, bottom)))
                                removeShapeList.add(shape);
                        }
                    }

                    // removeShapeList is handed to the ShapeGroup and is also added to
                    // groupOverList, so the erased shapes are recorded as one group.
                    if (removeShapeList.size() > 0) {
                        ShapeGroup shapeGroup = new ShapeGroup(removeShapeList);
                        shapeGroup.setIsShow(false);
                        drawOverList.add(shapeGroup);
                        groupOverList.add(removeShapeList);

                        for (BaseShape shape : removeShapeList) {
                            drawIngList.remove(shape);
                        }
                    }
                }
                break;
        }
        // Every event other than a small release returns true.
        return true;
    }
}
