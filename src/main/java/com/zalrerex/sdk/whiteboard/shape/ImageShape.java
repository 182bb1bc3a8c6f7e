/*
 * Bitmap shape positioned by an affine matrix. load parses the command and reports hidden images
 * at once. Otherwise it starts an asynchronous load whose ImageLoadHandler fills in the bitmap,
 * size and matrix values before calling the listener. draw can run only after that, since it needs
 * both the bitmap and the points. decode and encode do nothing for images.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.presenter.watch.ImageLoader;

/**
 * 图片
 */
public final class ImageShape extends BaseShape {
    private int height;
    private Matrix matrix;
    private int width;
    private Bitmap bitmap;
    private float[] points;

    public ImageShape() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setColor(-65536);
        setDrawType(7);
    }

    public static void load(Context context, String command, ImageLoadListener listener) {
        String[] args = command.split("\\|");
        if (args == null || args.length < 5) {
            return;
        }
        // 图片地址
        String url = args[1];
        // Fields are id|url|(unread)|visible|matrix; a non-numeric visible field throws
        // NumberFormatException.
        int isVisible = Integer.parseInt(args[3]);

        ImageShape imageShape = new ImageShape();
        imageShape.setId(args[0]);
        imageShape.setIsShow(isVisible == 1 ? true : false);
        if (isVisible == 0) {
            // Hidden images are reported complete with no bitmap or points, so draw cannot run on
            // them.
            listener.complete(imageShape);
            return;
        }
        // 处理图片点信息
        String[] points = args[4].split(",");
        float scaleX = Float.parseFloat(points[0]);
        float scaleY = Float.parseFloat(points[3]);
        float skewX = Float.parseFloat(points[1]);
        float skewY = Float.parseFloat(points[2]);
        // Translations are truncated to whole numbers, e.g. "12.7" becomes 12.0. Because of this,
        // the handler's -1 check for "no position" compares exact values.
        float transX = (int) Float.parseFloat(points[4]);
        float transY = (int) Float.parseFloat(points[5]);
        // Command indexes 0, 2, 4 form the first matrix row and 1, 3, 5 the second, matching the
        // row-major layout of Matrix.setValues.
        float[] floats = new float[]{scaleX, skewY, transX, skewX, scaleY, transY};
        // 加载图片
        ImageLoader.loadImage(context, url, WhiteboardConstants.imageSize,
                new ImageLoadHandler(transX, transY, floats, imageShape, listener));
    }

    /**
     * 计算图片在800x600区域内居中时的x，y值，不小于0
     */
    static float[] getCenterPosition(int width, int height) {
        // E.g. a 400x200 image gives 200,200; a 1000-wide image gives -100, which is clamped to 0.
        float gapX = (800.0F - width) / 2.0F;
        float gapY = (600.0F - height) / 2.0F;
        return new float[]{gapX < 0.0F ? 0.0F : gapX, !(gapY < 0.0F) ? gapY : 0.0F};
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void setPoints(float[] points) {
        this.points = points;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    @Override
    public final void draw(Canvas canvas) {

        if (this.matrix == null) {
            this.matrix = new Matrix();
        }

        // Every entry of the first two rows is multiplied by scaleRatio, so both the image's scale
        // and its position follow the window scale. The matrix object is reused across draws.
        this.matrix.setValues(new float[]{this.points[0] * scaleRatio, this.points[1] * scaleRatio,
                this.points[2] * scaleRatio, this.points[3] * scaleRatio, this.points[4] * scaleRatio,
                this.points[5] * scaleRatio, 0.0f, 0.0f, 1.0f});

        // width and height are the bitmap's own size, as set by the load handler, so this makes a
        // same-size filtered copy on each draw.
        Bitmap bitmap = Bitmap.createScaledBitmap(this.bitmap, width, this.height, true);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public final void decode(String points) throws IllegalArgumentException {
    }

    @Override
    public final String encode() {
        // Images produce no command; callers receive null.
        return null;
    }

    public interface ImageLoadListener {
        void complete(ImageShape imageShape);

        void failure(String url, String msg);
    }
}
