/*
 * Holds the state shared by the whiteboard shapes (id, visibility, logical stroke width, color,
 * scale ratios, point and token lists) together with the Paint that the subclasses' draw methods
 * actually use. Subclasses turn a pipe-separated command into this state with decode, render it
 * with draw and write it back with encode. The color and stroke-width setters push their values
 * into the paint. setStrokeWidth and setScaleRatio keep the paint's width at strokeWidth times
 * scaleRatio, so on-screen thickness follows the window scale.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;

import com.zalrerex.sdk.log.ZalreRexLogger;

import java.util.List;

public abstract class BaseShape {
    /**
     * 画笔图形的id
     */
    public String id = "";
    /**
     * 控制线条的颜色
     */
    private int color;
    /**
     * 控制线条的粗细
     */
    public float strokeWidth;
    /**
     * 图形是否显示
     */
    public boolean visible = true;
    /**
     * 画笔粗细与ppt缩放对应级别
     */
    public float cmdScaleRatio = 0.625F;
    /**
     * PPT缩放比例
     */
    public float cmdPPTRatio = 0.625F;
    /**
     * 窗口的缩放比例
     */
    public float scaleRatio = 1.0F; // 默认设置窗口缩放比例为1
    /**
     * 所有点的集合
     */
    public List<Point> pointList;
    /**
     * 用多个点的集合绘图时的原始点
     */
    public List<String> drawList;
    /**
     * 绘图类型
     */
    private int drawType;
    /**
     * 画笔，决定绘图时所有用到的属性
     */
    public Paint paint;

    /**
     * The default paint strokes anti-aliased red lines with round joins and caps. The color field
     * itself stays 0 until setColor is called, so getColor and the paint can disagree.
     */
    public BaseShape() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.RED);
    }

    /**
     * Takes the given paint as is; if it is null, the color, alpha, width and scale setters skip
     * their paint updates.
     */
    public BaseShape(Paint paint) {
        this.paint = paint;
    }

    /**
     * Maps an opacity from 0 to 1 onto 0 to 255 by truncation, e.g. 0.5 gives 127; a null argument
     * throws on unboxing.
     */
    public static int convertAlpha(Float a) {
        return (int) (a * 255);
    }

    /**
     * A null, empty or unparseable string falls back to opacity 1.0, i.e. 255, and a parse failure
     * is only logged; e.g. "0.2" gives 51.
     */
    public static int convertAlpha(String alpha) {
        float a = 1.0f;
        if (!TextUtils.isEmpty(alpha)) {
            try {
                a = Float.parseFloat(alpha);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ZalreRexLogger.e(e.getMessage());
            }
        }
        return convertAlpha(a);
    }

    /**
     * 命令行解析
     *
     * @param command 命令行
     */
    public abstract void decode(String command) throws IllegalArgumentException;

    /**
     * 绘图
     *
     * @param canvas 画布
     */
    public abstract void draw(Canvas canvas);

    /**
     * 命令编码
     *
     * @return 命令行字符串
     */
    public abstract String encode();

    /**
     * Returns a constant 0 rather than the paint's alpha; the encoders read paint.getAlpha()
     * directly.
     */
    public int getAlpha() {
        return 0;
    }

    public float getCmdPPTRatio() {
        return cmdPPTRatio;
    }

    public float getCmdScaleRatio() {
        return cmdScaleRatio;
    }

    public int getColor() {
        return this.color;
    }

    public List<String> getDrawList() {
        return this.drawList;
    }

    public int getDrawType() {
        return this.drawType;
    }

    public String getId() {
        return id;
    }

    public boolean getIsShow() {
        return visible;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Alpha lives only in the paint and is not stored on the shape, so replacing the paint loses
     * it.
     */
    public void setAlpha(int alpha) {
        if (this.paint != null) {
            this.paint.setAlpha(alpha);
        }
    }

    public void setCmdPPTRatio(float cmdPPTRatio) {
        this.cmdPPTRatio = cmdPPTRatio;
    }

    public void setCmdScaleRatio(float cmdScaleRatio) {
        this.cmdScaleRatio = cmdScaleRatio;
    }

    public void setColor(int color) {
        this.color = color;
        if (paint != null) {
            paint.setColor(color);
        }
    }

    public void setDrawList(List<String> drawList) {
        this.drawList = drawList;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsShow(boolean visible) {
        this.visible = visible;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPointList(List<Point> pointList) {
        this.pointList = pointList;
    }

    /**
     * Acts only when the ratio changes and a paint exists; with a null paint the new ratio is not
     * stored either. E.g. strokeWidth 4 at ratio 1.5 sets the paint width to 6.
     */
    public void setScaleRatio(float scaleRatio) {
        if (this.scaleRatio != scaleRatio) {
            if (paint != null) {
                this.scaleRatio = scaleRatio;
                paint.setStrokeWidth(strokeWidth * scaleRatio);
            }
        }
    }

    /**
     * The field keeps the logical width while the paint gets the scaled one, e.g. 4 at ratio 0.5
     * becomes 2. Encoders recover a command width by dividing the paint width by cmdScaleRatio.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (this.paint != null) {
            this.paint.setStrokeWidth(strokeWidth * scaleRatio);
        }
    }
}
