/*
 * Axis-aligned rectangle kept as normalized bounds. decode reads two corners from fields 2 to 5,
 * and draw scales the bounds by scaleRatio. encode writes them back in command units with the
 * whiteboard offsets.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.graphics.Canvas;

import com.zalrerex.media.player.util.ColorUtil;
import com.zalrerex.sdk.presenter.CShape;
import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;

/**
 * 长方形
 */
public final class RectShape extends CShape {

    private float left;
    private float top;
    private float right;
    private float bottom;

    public RectShape() {
        setDrawType(2);
    }

    /**
     * Swaps reversed corners so that left <= right and top <= bottom, e.g. (50,80,10,20) becomes
     * left 10, top 20, right 50, bottom 80.
     */
    public final void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        if (top > bottom) {
            this.top = bottom;
            this.bottom = top;
        }
        if (left > right) {
            this.left = right;
            this.right = left;
        }
    }
    
    @Override
    public final void decode(String[] args) throws IllegalArgumentException {
        super.decode(args);
        setBounds(Float.parseFloat(args[2]), Float.parseFloat(args[3]), Float.parseFloat(args[4]), Float.parseFloat(args[5]));
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRect(left * scaleRatio, top * scaleRatio, right * scaleRatio, bottom * scaleRatio, paint);
    }

    @Override
    public final String encode() {
        int color = ColorUtil.encodeColor(paint.getColor());
        StringBuilder buffer = new StringBuilder();
        // 矩形 ID
        buffer.append("r" + id + "|");
        buffer.append((visible ? 1 : 0) + "|");
        // Bounds are divided by cmdScaleRatio, offset and truncated to int, e.g. left 50 at 0.625
        // gives (int)(80 + offsetX).
        buffer.append((int) (left / cmdScaleRatio + WhiteboardConstants.offsetX) + "|");
        buffer.append((int) (top / cmdScaleRatio + WhiteboardConstants.offsetY) + "|");
        buffer.append((int) (right / cmdScaleRatio + WhiteboardConstants.offsetX) + "|");
        buffer.append((int) (bottom / cmdScaleRatio + WhiteboardConstants.offsetY) + "|");
        // Unlike the bounds, the width is written as a float, e.g. a paint width of 2.5 gives 4.0.
        buffer.append(paint.getStrokeWidth() / cmdScaleRatio + "|");
        buffer.append(color + "|");
        buffer.append((paint.getAlpha()));
        return buffer.toString();
    }
}
