package com.zalrerex.sdk.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.tool.TouchTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 白板的一层：按窗口缩放比例画出其中的图形；设了绘图工具时，触摸交给工具画图，画完的图形命令告诉监听
 */
public class FabricView extends View {
    /**
     * Copy-on-write, so onDraw iterates a snapshot and adding or clearing shapes meanwhile does
     * not throw.
     */
    private final CopyOnWriteArrayList<BaseShape> shapes = new CopyOnWriteArrayList<>();
    private final List<BaseShape> drawnShapes = new ArrayList<>();
    private final List<List<BaseShape>> erasedGroups = new ArrayList<>();
    private TouchTool touchTool;
    private FabricListener listener;
    private final List<Text> texts = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default ratios are copied into each shape on addShape. Changing them affects only shapes
     * added later.
     */
    private float cmdPPTRatio = 0.625f;
    private float cmdScaleRatio = 0.625f;
    private float scaleRatio = 1.0f;
    private int drawType = 0;
    private float textSize = 16f;

    public FabricView(Context context) {
        super(context);
        textPaint.setColor(Color.RED);
    }

    public void setCmdPPTRatio(float cmdPPTRatio) {
        this.cmdPPTRatio = cmdPPTRatio;
    }

    public void setCmdScaleRatio(float cmdScaleRatio) {
        this.cmdScaleRatio = cmdScaleRatio;
    }

    /**
     * The scale is applied to every shape at draw time, so it also affects existing shapes.
     */
    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
        invalidate();
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setTouchTool(TouchTool touchTool) {
        this.touchTool = touchTool;
    }

    public void setFabricListener(FabricListener listener) {
        this.listener = listener;
    }

    public float getTextSize() {
        return textSize;
    }

    public void drawText(Context context, String text, int x, int y) {
        // The size is converted from sp, e.g. 16sp at density 2 gives 32px. The paint is shared,
        // so all texts draw at the last size set.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        texts.add(new Text(text, x, y));
        invalidate();
    }

    public void clear() {
        // drawnShapes and erasedGroups are not cleared here.
        shapes.clear();
        texts.clear();
        invalidate();
    }

    public void addShape(BaseShape shape) {
        shape.setCmdPPTRatio(cmdPPTRatio);
        shape.setCmdScaleRatio(cmdScaleRatio);
        shapes.add(shape);
        invalidate();
    }

    public void setFabricViewData(CopyOnWriteArrayList<BaseShape> data) {
        shapes.clear();
        if (data != null) {
            for (BaseShape shape : data) {
                // Each shape goes through addShape so it picks up the current ratios. Null data
                // leaves the view empty.
                addShape(shape);
            }
        }
        invalidate();
    }

    public List<BaseShape> getShapes() {
        return shapes;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 文字（drawType 5）由 EditPresenter 处理
        if (touchTool == null || drawType == 5 || WhiteboardConstants.touchDisabled) {
            return super.onTouchEvent(event);
        }
        // Counted before the tool runs so a newly drawn shape can be detected afterwards.
        int drawnCount = drawnShapes.size();
        touchTool.onTouch(shapes, drawnShapes, erasedGroups, event);
        invalidate();
        if (drawnShapes.size() > drawnCount && listener != null) {
            // Only the first new shape is reported if one event adds several.
            BaseShape shape = drawnShapes.get(drawnCount);
            // The ratios are set before encode() so the command uses the current ratios.
            shape.setCmdPPTRatio(cmdPPTRatio);
            shape.setCmdScaleRatio(cmdScaleRatio);
            String command = shape.encode();
            // 擦除的图形组没有命令
            if (command != null) {
                listener.onShapeDrawn(command);
            }
        }
        // The event is consumed even when no shape was produced.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored in shared static fields, so the most recently sized FabricView sets the limits.
        WhiteboardConstants.MAX_WIDTH = w;
        WhiteboardConstants.MAX_HEIGHT = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (BaseShape shape : shapes) {
            // Hidden shapes are skipped but stay in the list.
            if (shape.getIsShow()) {
                shape.setScaleRatio(scaleRatio);
                shape.draw(canvas);
            }
        }
        for (Text text : texts) {
            // y is the top of the input box, so the baseline is moved down by the text size.
            canvas.drawText(text.text, text.x, text.y + textPaint.getTextSize(), textPaint);
        }
    }

    /** 输入框位置上写下的文字 */
    private static final class Text {
        final String text;
        final int x;
        final int y;

        Text(String text, int x, int y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }
}
