/*
 * Straight line between two points. decode copies the coordinate fields of a split command into
 * drawList, and draw replays them as a move and a line scaled by scaleRatio. encode builds the
 * command from pointList and the paint rather than from drawList.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import com.zalrerex.media.player.util.ColorUtil;
import com.zalrerex.sdk.presenter.CShape;
import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 线条
 */
public class LineShape extends CShape {
    /**
     * 图形对应的线条
     */
    private Path path = new Path();
    
    public LineShape() {
        setDrawType(1);
    }

    public final void clearPath() {
        this.path.reset();
    }

    public final void addLineTo(float x, float y) {
        this.path.lineTo(x, y);
    }

    public final void addMoveTo(float x, float y) {
        this.path.moveTo(x, y);
    }

    @Override
    public void decode(String[] args) throws IllegalArgumentException {
        // Fields 2 to 5 are taken as x1, y1, x2, y2 and kept as strings until draw parses them.
        // Fewer than six fields throws ArrayIndexOutOfBoundsException.
        super.decode(args);
        List<String> list = new ArrayList<>();
        list.add(args[2]);
        list.add(args[3]);
        list.add(args[4]);
        list.add(args[5]);
        setDrawList(list);
    }

    @Override
    public void draw(Canvas canvas) {
        // With fewer than four entries the path is not rebuilt, and its previous contents are
        // drawn.
        if (drawList != null && drawList.size() >= 4) {
            path.reset();
            this.addMoveTo(Float.parseFloat(drawList.get(0)) * this.scaleRatio,
                    Float.parseFloat(drawList.get(1)) * this.scaleRatio);
            this.addLineTo(Float.parseFloat(drawList.get(2)) * this.scaleRatio,
                    Float.parseFloat(drawList.get(3)) * this.scaleRatio);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public String encode() {
        int color = ColorUtil.encodeColor(paint.getColor());
        StringBuilder buffer = new StringBuilder();
        // 线条 ID
        buffer.append("l" + id + "|");
        buffer.append((visible ? 1 : 0) + "|");
        // pointList needs at least two points. Each coordinate is divided by cmdScaleRatio, offset
        // and then truncated, e.g. x 100 at 0.625 gives (int)(160 + offsetX).
        buffer.append((int) ((float) pointList.get(0).x / cmdScaleRatio + WhiteboardConstants.offsetX) + "|");
        buffer.append((int) ((float) pointList.get(0).y / cmdScaleRatio + WhiteboardConstants.offsetY) + "|");
        buffer.append((int) ((float) pointList.get(1).x / cmdScaleRatio + WhiteboardConstants.offsetX) + "|");
        buffer.append((int) ((float) pointList.get(1).y / cmdScaleRatio + WhiteboardConstants.offsetY) + "|");
        // The width is rounded and, in this layout, follows the coordinates, with color and alpha
        // after it.
        buffer.append(Math.round(paint.getStrokeWidth() / cmdScaleRatio) + "|");
        buffer.append(color + "|");
        buffer.append(paint.getAlpha());
        return buffer.toString();
    }
}
