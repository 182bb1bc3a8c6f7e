/*
 * Draws a text string at the stored position and scales its font size by the view matrix, so the
 * text zooms with the canvas; it always reports itself valid and copies nothing extra.
 */
package com.baijiayun.playback.ppt.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextShape extends Shape {

  private String text;
  private TextPaint textPaint;
  private float textSize;

  public TextShape(Paint paint) {
    super(paint);
    textPaint = new TextPaint(paint);
    // Base size at scale 1. draw multiplies it by the current matrix scale each time, so zooming
    // never compounds.
    textSize = textPaint.getTextSize();
  }

  @Override
  public void draw(Canvas canvas, Matrix viewMatrix) {
    float[] values = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    viewMatrix.getValues(values);
    // values[0] is the matrix's x scale; for example, base size 20 at zoom 1.5 draws at size 30.
    textPaint.setTextSize(textSize * values[0]);
    // A width of Integer.MAX_VALUE keeps lines from wrapping, though newlines in the text still
    // break lines.
    StaticLayout layout = new StaticLayout(text, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL,
        1.0f, 0.0f, false);

    canvas.save();
    float[] points = new float[]{position.x, position.y};
    viewMatrix.mapPoints(points);
    // The position is mapped through the same matrix and the canvas is moved there, so the layout
    // draws from that point; save and restore undo the move.
    canvas.translate(points[0], points[1]);
    layout.draw(canvas);
    canvas.restore();
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void onCopy(Shape src) {

  }
}
