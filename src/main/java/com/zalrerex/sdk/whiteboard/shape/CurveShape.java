/*
 * Freehand stroke drawn from a flat token list. decode splits a command laid out as
 * id|color|width|visible|tokens|alpha and stores the comma-separated tokens as drawList. draw
 * replays them as M (move), L (line) and C (quadratic curve) path operations scaled by scaleRatio.
 * encode builds a command from the paint and drawList, dividing coordinates by cmdScaleRatio and
 * adding the whiteboard offsets.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import com.zalrerex.media.player.util.ColorUtil;
import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;

import java.util.Arrays;

/**
 * 曲线
 */
public final class CurveShape extends BaseShape {
    private Path path = new Path();

    public CurveShape() {
        setDrawType(0);
    }

    public final void addLineTo(float x, float y) {
        this.path.lineTo(x, y);
    }

    public final void addQuadCurve(float x1, float y1, float x2, float y2) {
        this.path.quadTo(x1, y1, x2, y2);
    }

    public final void addMoveTo(float x, float y) {
        this.path.moveTo(x, y);
    }
    
    @Override
    public final void decode(String command) throws IllegalArgumentException {
        // String.split never returns null, so only the length test matters: fewer than five fields
        // is rejected. Non-numeric color, width or visible fields throw NumberFormatException.
        String[] points = command.split("\\|");
        if (points == null || points.length < 5) {
            throw new IllegalArgumentException();
        }
        float strokeWidth = Float.parseFloat(points[2]);
        int color = (Integer.parseInt(points[1]));
        String id = points[0];
        int isShow = (Integer.parseInt(points[3]));
        // Alpha is read from the last field. When the command has exactly five fields that field
        // is the token list, whose parse fails, so alpha falls back to 255.
        int alpha = convertAlpha(points[points.length - 1]);
        String[] drawList = points[4].split(",");

        // Color is set before alpha because Paint.setColor also overwrites the paint's alpha; the
        // reverse order would lose the decoded alpha.
        setColor(ColorUtil.decodeColor(color));
        setAlpha(alpha);
        this.setIsShow(isShow == 1 ? true : false);
        this.setId(id);
        setStrokeWidth(strokeWidth);
        if (drawList != null && drawList.length > 0) {
            setDrawList(Arrays.asList(drawList));
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The path is rebuilt from the tokens on every draw so a changed scaleRatio takes effect.
        // With a null or empty list the old path is drawn unchanged.
        if (drawList != null && drawList.size() > 0) {
            path.reset();
            int size = drawList.size();
            for (int index = 0; index < size; ) {
                // An operator is applied only when all its operands are present: M and L take two
                // numbers and C takes four. E.g. tokens M,10,20,L,30,40 at ratio 2 give
                // moveTo(20,40) then lineTo(60,80), while a trailing L,5 is skipped.
                if (drawList.get(index).equals("M") && index <= size - 3) {
                    this.addMoveTo(Float.parseFloat(drawList.get(index + 1)) * this.scaleRatio,
                            Float.parseFloat(drawList.get(index + 2)) * this.scaleRatio);
                    index += 3;
                } else if (drawList.get(index).equals("L") && index <= size - 3) {
                    this.addLineTo(Float.parseFloat(drawList.get(index + 1)) * this.scaleRatio,
                            Float.parseFloat(drawList.get(index + 2)) * this.scaleRatio);
                    index += 3;
                } else if (drawList.get(index).equals("C") && index <= size - 5) {
                    this.addQuadCurve(Float.parseFloat(drawList.get(index + 1)) * this.scaleRatio,
                            Float.parseFloat(drawList.get(index + 2)) * this.scaleRatio,
                            Float.parseFloat(drawList.get(index + 3)) * this.scaleRatio,
                            Float.parseFloat(drawList.get(index + 4)) * this.scaleRatio);
                    index += 5;
                } else {
                    // Unknown tokens, and operators whose operands are cut off, advance one token
                    // at a time, so stray numbers are passed over.
                    index++;
                }
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public final String encode() {
        int color = ColorUtil.encodeColor(paint.getColor());
        // The command width comes from the scaled paint width, e.g. 5 / 0.625 = 8.
        int strokeWidth = Math.round(paint.getStrokeWidth() / cmdScaleRatio);

        StringBuilder buffer = new StringBuilder();
        // 线条 ID
        String dataStr = "l" + id + "|";
        buffer.append(dataStr);
        buffer.append(color + "|");
        buffer.append(strokeWidth + "|");
        buffer.append((visible ? 1 : 0) + "|");

        String[] lineDraw;
        // drawList must be set here. Each entry is split on commas: the first entry gives a point
        // written twice as M commands, and the second and last entries give L points. Every entry
        // in between supplies four values for a C segment. E.g. x 50 at ratio 0.625 becomes 80
        // plus offsetX.
        int size = drawList.size();
        for (int index = 0; index < size; index++) {
            lineDraw = drawList.get(index).split(",");
            if (index == 0) {
                buffer.append("M,"
                        + (Float.parseFloat(lineDraw[0]) / cmdScaleRatio + WhiteboardConstants.offsetX) + ","
                        + (Float.parseFloat(lineDraw[1]) / cmdScaleRatio + WhiteboardConstants.offsetY) + ","
                        + "M" + ","
                        + (Float.parseFloat(lineDraw[0]) / cmdScaleRatio + WhiteboardConstants.offsetX) + ","
                        + (Float.parseFloat(lineDraw[1]) / cmdScaleRatio + WhiteboardConstants.offsetY));
            } else if (index == drawList.size() - 1 || index == 1) {
                buffer.append(",L,"
                        + (Float.parseFloat(lineDraw[0]) / cmdScaleRatio + WhiteboardConstants.offsetX) + ","
                        + (Float.parseFloat(lineDraw[1]) / cmdScaleRatio + WhiteboardConstants.offsetY));
            } else {
                buffer.append(",C,"
                        + (Float.parseFloat(lineDraw[0]) / cmdScaleRatio + WhiteboardConstants.offsetX) + ","
                        + (Float.parseFloat(lineDraw[1]) / cmdScaleRatio + WhiteboardConstants.offsetY) + ","
                        + (Float.parseFloat(lineDraw[2]) / cmdScaleRatio + WhiteboardConstants.offsetX) + ","
                        + (Float.parseFloat(lineDraw[3]) / cmdScaleRatio + WhiteboardConstants.offsetY));
            }
        }
        // Alpha is written as the paint's 0 to 255 integer.
        buffer.append("|" + paint.getAlpha());
        return buffer.toString();
    }
}
