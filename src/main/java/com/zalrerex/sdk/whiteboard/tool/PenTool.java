/*
 * Records a freehand stroke as a CurveShape while building a parallel list of coordinate strings
 * with one decimal place. Down starts the path with a moveTo and the first string. Moves beyond
 * threshold from the down point add the shape to the drawing list. The first qualifying move of
 * this instance draws a straight line, and later moves of at least 3 on an axis add quadratic
 * curves. Leaving the canvas adds one clamped line and stops further segments. Release adds a
 * closing line unless the stroke left the canvas, assigns an id and moves the shape to the
 * finished list.
 */
package com.zalrerex.sdk.whiteboard.tool;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.shape.CurveShape;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 画笔处理类
 *
 */
public final class PenTool implements TouchTool {

    /**
     * Public and static, so changing it affects every PenTool. It is compared per axis against the
     * down point.
     */
    public static float threshold = 10;                       //移动时的误差处理值,大于此值时才移动
    private Paint paint;                                     //画笔
    private CurveShape shape;                                       //曲线
    private boolean outOfBounds;
    /**
     * Set only at construction and cleared after use, so only the first stroke handled by an
     * instance takes the straight-line branch.
     */
    private boolean first = true;
    /**
     * Locale.US keeps '.' as the decimal mark whatever the device locale, so the commas that join
     * coordinates stay unambiguous; 12.34 formats as "12.3".
     */
    private final DecimalFormat formatter = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));  //保留一位小数
    /**
     * Each entry is either a point "x,y" or a curve "cX,cY,x,y".
     */
    private ArrayList<String> drawList;                               //存储曲线与直线点的字符串链表
    private float downX, downY, lastX, lastY, upX, upY;                   //图形起点、上一个点、终点

    public PenTool(Paint paint) {
        this.paint = paint;
    }

    @Override
    public boolean onTouch(List<BaseShape> drawIngList, List<BaseShape> drawOverList, List<List<BaseShape>> groupOverList, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                outOfBounds = false;
                shape = new CurveShape();
                shape.setPaint(new Paint(paint));

                downX = event.getX();
                downY = event.getY();
                lastX = event.getX();// 保存这次触摸x坐标
                lastY = event.getY(); // 保存这次触摸y坐标

                shape.addMoveTo(lastX, lastY);

                drawList = new ArrayList<>();
                drawList.add(formatter.format(lastX) + "," + formatter.format(lastY));
                break;
            case MotionEvent.ACTION_MOVE:
                //比较手指落点  当前点
                if (Math.abs(downX - event.getX()) > threshold || Math.abs(downY - event.getY()) > threshold) {  //大于误差时才进行处理

                    if (!drawIngList.contains(shape))
                        drawIngList.add(shape);

                    float x = event.getX();// 当前x坐标
                    float y = event.getY();// 当前y坐标
                    float previousX = lastX;
                    float previousY = lastY;

                    // The first segment is a plain line to the current point and skips the
                    // distance test.
                    if (first) {
                        shape.addLineTo(x, y);
                        drawList.add(formatter.format(x) + "," + formatter.format(y));
                        first = false;
                    } else {
                        // Segments are drawn only when the move changed by at least 3 on an axis
                        // since the last move event.
                        float dx = Math.abs(x - previousX); // 两次触摸间x的偏差
                        float dy = Math.abs(y - previousY); // 两次触摸间y的偏差

                        // 两次触摸间有一定距离的差别，否则不做实际绘制
                        if (dx >= 3 || dy >= 3) {

                            //计算控制点的x,y坐标（控制点为当前点与上一次移动的点的中间坐标）
                            float cX = (x + previousX) / 2;
                            // The control point is the midpoint of the previous and current
                            // points; previous (10,10) and current (20,30) give (15,20).
                            float cY = (y + previousY) / 2;
                            //判断曲线是否在画布之中
                            if (!(x > 0 && x < WhiteboardConstants.MAX_WIDTH && y > 0 && y <= WhiteboardConstants.MAX_HEIGHT)) {
                                // Only the first exit is clamped and drawn. outOfBounds then stays
                                // true until the next down event, so later segments are dropped
                                // even if the finger comes back inside.
                                if (!outOfBounds) {
                                    x = x < 0 ? 0 : x;
                                    x = x > WhiteboardConstants.MAX_WIDTH ? WhiteboardConstants.MAX_WIDTH : x;
                                    y = y < 0 ? 0 : y;
                                    y = y > WhiteboardConstants.MAX_HEIGHT ? WhiteboardConstants.MAX_HEIGHT : y;
                                    drawList.add(formatter.format(x) + "," + formatter.format(y));
                                    shape.addLineTo(x, y);
                                }
                                outOfBounds = true;
                            } else {
                                //二次贝塞尔，实现平滑曲线；cX, cY为控制点，x, y为终点
                                //添加到链表中
                                if (!outOfBounds) {
                                    shape.addQuadCurve(cX, cY, x, y);
                                    drawList.add(formatter.format(cX) + "," + formatter.format(cY) + "," + formatter.format(x) + "," + formatter.format(y));
                                }
                            }
                        }
                        // Updated even when the segment was skipped, so distance is measured from
                        // the previous move event, not from the last drawn point. After an exit
                        // these hold the clamped values.
                        lastX = x;
                        lastY = y;
                        //将轨迹点链表存入曲线
                        shape.setDrawList(drawList);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // Uses the raw release coordinates, unclamped, unlike the move handling.
                if (Math.abs(downX - upX) > threshold || Math.abs(downY - upY) > threshold) {  //大于误差时才进行处理
                    if (!outOfBounds) {
                        drawList.add(formatter.format(upX) + "," + formatter.format(upY));
                        shape.addLineTo(upX, upY);
                    }
                    shape.setDrawType(0);
                    // Post-increment of the shared counter gives each kept stroke a distinct id.
                    shape.setId(String.valueOf(WhiteboardConstants.nextId++));
                    drawOverList.add(shape);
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
