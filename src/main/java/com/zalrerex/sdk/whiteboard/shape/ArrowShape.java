/*
 * Holds an arrow between a start and an end point, parses it from a split command, draws it as a
 * line plus a closed triangular head, and serializes it back to a pipe-separated command. Draw
 * scales the stored coordinates by scaleRatio on every call and rebuilds the head path through
 * rotateAndScale. Encode reads the first two entries of pointList rather than the start and end
 * fields.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import com.zalrerex.media.player.util.ColorUtil;
import com.zalrerex.sdk.presenter.CShape;
import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;

/**
 * 箭头
 */

public final class ArrowShape extends CShape {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * 箭头路径
     */
    private Path arrowPath;

    public ArrowShape() {
        setDrawType(4);
    }

    /**
     * 旋转向量并缩放到指定长度
     *
     * @param x           x坐标
     * @param y           y坐标
     * @param theta       旋转角度
     * @param isChangeLength 未使用
     * @param newLength   箭头边的新长度
     * @return 位置信息
     */
    private static double[] rotateAndScale(int x, int y, double theta,
                                           boolean isChangeLength, double newLength) {

        double[] des = new double[2];
        // Standard 2D rotation by theta radians; in draw, theta is plus or minus 30 degrees.
        double x1 = Math.cos(theta) * x - Math.sin(theta) * y;
        double y1 = Math.sin(theta) * x + Math.cos(theta) * y;
        double length = Math.sqrt(x1 * x1 + y1 * y1);
        // A zero vector (start equal to end) cannot be normalized, so both components stay 0.0 and
        // the head collapses onto the end point.
        if (length == 0) {
            return des;
        }

        // Dividing by the length and multiplying by newLength fixes the side length no matter how
        // long the line is.
        x1 = x1 / length * newLength;
        y1 = y1 / length * newLength;
        des[0] = x1;
        des[1] = y1;

        return des;
    }

    public final void setEnd(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    public final void setStart(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void decode(String[] args) throws IllegalArgumentException {
        super.decode(args);
        // Indexes 2 to 5 must be integer strings: a non-integer throws NumberFormatException,
        // which is an IllegalArgumentException, and fewer than six entries throws
        // ArrayIndexOutOfBoundsException.
        setStart(Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        setEnd(Integer.parseInt(args[4]), Integer.parseInt(args[5]));
    }

    @Override
    public final void draw(Canvas canvas) {

        // Stored coordinates are unscaled; the cast to int truncates fractional pixels.
        int startX = (int) (this.startX * this.scaleRatio);
        int startY = (int) (this.startY * this.scaleRatio);
        int endX = (int) (this.endX * this.scaleRatio);
        int endY = (int) (this.endY * this.scaleRatio);

        // 箭头大小随线宽变化，线宽过小时使用默认值
        double arrowWidth = this.paint.getStrokeWidth() >= 7.2f ? this.paint.getStrokeWidth() : 5.0f;
        // Height is width times root 3, so the angle below is atan(1/√3), which is 30 degrees, and
        // the side length is 2 × width.
        double arrowHeight = arrowWidth * Math.sqrt(3d);
        double arrowAngle = Math.atan(arrowWidth / arrowHeight);
        double arrowLength = Math.sqrt(arrowWidth * arrowWidth + arrowHeight * arrowHeight);
        // Example: stroke 10 gives sides of 20. For start (0,0) and end (100,0), the +30° rotation
        // gives (17.32, 10), so after truncation the first back corner is (82, -10); the -30° copy
        // gives (82, 10).
        double[] arrow = rotateAndScale(endX - startX, endY - startY, arrowAngle, true, arrowLength);
        double[] arrow1 = rotateAndScale(endX - startX, endY - startY, -arrowAngle, true, arrowLength);
        int newX = new Double(endX - arrow[0]).intValue();
        int newY = new Double(endY - arrow[1]).intValue();

        int newX1 = new Double(endX - arrow1[0]).intValue();
        int newY1 = new Double(endY - arrow1[1]).intValue();

        // A new path on each draw keeps the head in step with the current scale and endpoints.
        arrowPath = new Path();
        arrowPath.moveTo(endX, endY);
        arrowPath.lineTo(newX, newY);
        arrowPath.lineTo(newX1, newY1);
        arrowPath.close();
        canvas.drawLine(startX, startY, endX, endY, paint);
        canvas.drawPath(arrowPath, paint);
    }

    @Override
    public final String encode() {
        int color = ColorUtil.encodeColor(paint.getColor());
        StringBuilder buffer = new StringBuilder();
        // 箭头 ID
        buffer.append("a" + id + "|");
        buffer.append((visible ? 1 : 0) + "|");
        // Each coordinate is divided by cmdScaleRatio, shifted by the whiteboard offset and
        // truncated to int; pointList must hold at least two points, or get throws.
        buffer.append((int) ((float) pointList.get(0).x / cmdScaleRatio + WhiteboardConstants.offsetX) + "|");
        buffer.append((int) ((float) pointList.get(0).y / cmdScaleRatio + WhiteboardConstants.offsetY) + "|");
        buffer.append((int) ((float) pointList.get(1).x / cmdScaleRatio + WhiteboardConstants.offsetX) + "|");
        buffer.append((int) ((float) pointList.get(1).y / cmdScaleRatio + WhiteboardConstants.offsetY) + "|");
        // Width is rounded rather than truncated, so a scaled 2.6 becomes 3.
        buffer.append(Math.round(paint.getStrokeWidth() / cmdScaleRatio) + "|");
        buffer.append(color + "|");
        buffer.append(paint.getAlpha());
        return buffer.toString();
    }
}
