/*
 * Receives the image loader's result for one ImageShape. On success it fills in the bitmap, its
 * size, the matrix values and a fresh Paint, then hands the finished shape to the listener. On
 * failure it forwards the url and message. With a null listener, results are dropped.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;
import com.zalrerex.sdk.whiteboard.presenter.watch.ImageLoader;

final class ImageLoadHandler implements ImageLoader.OnImageLoaderListener {
    private float originX;
    private float originY;
    private float[] points;
    private ImageShape shape;
    private ImageShape.ImageLoadListener listener;

    ImageLoadHandler(float originX, float originY, float[] points, ImageShape shape, ImageShape.ImageLoadListener listener) {
        this.originX = originX;
        this.originY = originY;
        this.points = points;
        this.shape = shape;
        this.listener = listener;
    }

    @Override
    public final void onLoadSuccess(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // In this case the listener is not called.
        if (width < 0 || height < 0) {
            return;
        }
        /**
         * 未传送x，y的值（均为-1）时，将图片设成居中。
         */
        if (this.originX == -1f && this.originY == -1f) {
            // 计算出居中的x，y值
            float[] coordinates = ImageShape.getCenterPosition(width, height);
            //对点进行赋值
            points[2] = coordinates[0];
            // Slots 2 and 5 are the translation entries of the matrix values built by
            // ImageShape.load, so centering moves the image without touching its scale. E.g. a
            // 400x200 bitmap is placed at 200,200.
            points[5] = coordinates[1];
        }
        this.shape.setBitmap(bitmap);
        this.shape.setWidth(width);
        this.shape.setHeight(height);
        this.shape.setPoints(points);
        // A new default Paint replaces the red stroke paint set by the ImageShape constructor
        // before the shape is handed out.
        this.shape.setPaint(new Paint());
        if (listener != null) {
            listener.complete(shape);
        }
    }

    @Override
    public final void onLoadFail(int errorCode, String message, String url, Drawable placeholder) {
        if (listener != null) {
            listener.failure(url, message);
        }
    }

    @Override
    public final void onLoad(Target target) {
    }
}
