/*
 * Draws a rectangle whose bottom edge bulges downward in a curve, filled with a diagonal linear
 * gradient. The constructor reads the arc height and two colors from XML attributes. onMeasure
 * stores the exact width and height in fields that onDraw reads. onSizeChanged builds the gradient
 * from the measured size and attaches it to the shared paint.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.weldemex.kuozhi.R;

public class ArcView extends View {
    /** 弧形高度 */
    private int mArcHeight;
    /** 背景色（或渐变开始色） */
    private int mBgColor;
    /** 渐变结束色 */
    private int lgColor;
    /** 视图高度 */
    private int mHeight;
    /** 视图宽度 */
    private int mWidth;

    private Paint mPaint;

    private LinearGradient linearGradient;

    private Rect rect = new Rect(0, 0, 0, 0);

    private Path path = new Path();

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        mArcHeight = a.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        mBgColor = a.getColor(R.styleable.ArcView_bgColor, Color.parseColor("#303F9F"));
        // The end color falls back to the start color, so without lgColor the gradient is one flat
        // color.
        lgColor = a.getColor(R.styleable.ArcView_lgColor, mBgColor);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from the top-left corner to the bottom-right corner, and CLAMP extends
        // the edge colors beyond that span.
        linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), mBgColor, lgColor, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画矩形
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        // The rectangle stops where the curve begins, mArcHeight above the bottom edge.
        rect.set(0, 0, mWidth, mHeight - mArcHeight);
        canvas.drawRect(rect, mPaint);

        // 画弧形
        path.reset();
        path.moveTo(0, mHeight - mArcHeight);
        // The curve's lowest point lies midway between the end y and the control y. With height
        // 200 and arc 40, the ends are at 160 and the control is at 220, so the curve bottoms out
        // at 190. Filling closes the path with a straight line across its top.
        path.quadTo(mWidth / 2, mHeight + mArcHeight / 2, mWidth, mHeight - mArcHeight);
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only EXACTLY specs update the size. In other modes the fields keep their last values,
        // which are 0 before the first exact measure.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);

    }
}
