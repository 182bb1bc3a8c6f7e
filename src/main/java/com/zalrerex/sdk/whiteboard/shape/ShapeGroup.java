/*
 * Treats a list of shapes as one BaseShape. Drawing copies the group's scaleRatio into each
 * member, then draws them in list order. decode ignores its input and encode returns null, so a
 * group never goes to or from a command string.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.graphics.Canvas;

import java.util.List;

/**
 * 一次擦除的图形组
 */
public final class ShapeGroup extends BaseShape {
    private final List<BaseShape> shapes;

    public ShapeGroup(List<BaseShape> shapes) {
        this.shapes = shapes;
    }

    public List<BaseShape> getShapes() {
        return shapes;
    }

    @Override
    public void decode(String command) throws IllegalArgumentException {
    }

    @Override
    public void draw(Canvas canvas) {
        for (BaseShape shape : shapes) {
            // Each member's own scaleRatio is overwritten on every draw of the group.
            shape.setScaleRatio(scaleRatio);
            shape.draw(canvas);
        }
    }

    @Override
    public String encode() {
        return null;
    }
}
