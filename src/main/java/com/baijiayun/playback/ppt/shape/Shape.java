/*
 * Base type for drawable shapes: each instance owns its own Paint and a random nonce, and
 * subclasses supply drawing, validity and extra copy logic. copyFrom moves the shared fields
 * across before handing over to onCopy.
 */
package com.baijiayun.playback.ppt.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baijiayun.playback.ppt.util.ShapeUtils;

/**
 * Abstract Shape
 */
public abstract class Shape {

  public String id;

  public Paint mPaint;

  PointF position;

  /**
   * Random nonce generated for each new shape; compared together with id in equals.
   */
  public String number;

  public Shape(Paint paint) {
    if (paint == null) {
      mPaint = new Paint();
    } else {
      // Copies the given paint, so later changes to the caller's Paint do not reach this shape.
      mPaint = new Paint(paint);
    }
    this.number = ShapeUtils.generateNonceStr();
  }

  public Paint getPaint() {
    return mPaint;
  }

  public abstract void draw(Canvas canvas, Matrix viewMatrix);

  public void setPosition(PointF position) {
    this.position = position;
  }

  public PointF getPosition() {
    return position;
  }

  public abstract boolean isValid();

  public void copyFrom(Shape src) {
    this.id = src.id;
    this.number = src.number;
    // Takes the source's Paint and PointF objects themselves, so later edits to either object show
    // in both shapes.
    this.mPaint = src.getPaint();
    this.position = src.getPosition();
    onCopy(src);
  }

  public abstract void onCopy(Shape src);

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Shape) {
      Shape target = (Shape) obj;
      // target.id must be non-null here. Two separately built shapes with one id stay unequal,
      // because their nonces differ, unless one was filled by copyFrom.
      return target.id.equals(id) && target.number.equals(number);
    }
    return false;
  }
}
