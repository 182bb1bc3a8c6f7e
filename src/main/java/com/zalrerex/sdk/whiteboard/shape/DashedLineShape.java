/*
 * Line shape whose paint carries a dash pattern, recomputed whenever the stroke width or scale
 * ratio changes so the dashes stay proportional to the line.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.graphics.DashPathEffect;

/**
 * 虚线
 */
public final class DashedLineShape extends LineShape {
    public DashedLineShape() {
        setDrawType(6);
    }

    /**
     * 设置虚线样式
     */
    private void updateDashEffect() {
        // E.g. strokeWidth 2 at ratio 1 gives 10 px dashes and 8 px gaps, with a phase of 1.
        float onShapeE = (strokeWidth + 8.0F) * scaleRatio;
        float offShapeE = (3.0F * strokeWidth + 2.0F) * scaleRatio;

        DashPathEffect effects = new DashPathEffect(new float[]{onShapeE, offShapeE}, 1);
        if (paint != null) {
            paint.setPathEffect(effects);
        }
    }

    @Override
    public final void setStrokeWidth(float strokeWidth) {
        // The parent runs first so the fields read for the dash lengths are already updated.
        super.setStrokeWidth(strokeWidth);
        updateDashEffect();
    }

    @Override
    public final void setScaleRatio(float scaleRatio) {
        super.setScaleRatio(scaleRatio);
        updateDashEffect();
    }
}
