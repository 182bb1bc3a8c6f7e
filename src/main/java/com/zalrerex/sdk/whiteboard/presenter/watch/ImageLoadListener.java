/*
 * Receives the outcome of one background image load for a WatchPresenter page and writes it into
 * the presenter's shared fields. onLoad records the request target so that a later load() can
 * cancel it, and both failure and success clear that target and the loading flag. On success the
 * bitmap's size becomes the presenter's fit size and the views are laid out. Shapes buffered in
 * the page cache during the load are then replayed onto the draw and image layers before the
 * callback fires.
 */
package com.zalrerex.sdk.whiteboard.presenter.watch;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.view.WhiteboardView;

import java.util.concurrent.CopyOnWriteArrayList;

final class ImageLoadListener implements ImageLoader.OnImageLoaderListener {

    private WatchPresenter presenter;
    private int page;
    private boolean clearOnLoad;
    private WhiteboardView.LoadCallback callback;

    ImageLoadListener(WatchPresenter presenter, boolean clearOnLoad, int page, WhiteboardView.LoadCallback callback) {
        this.presenter = presenter;
        this.clearOnLoad = clearOnLoad;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final void onLoad(Target target) {
        presenter.pendingTarget = target;
    }

    @Override
    public final void onLoadFail(int errorCode, String errorInfo, String imageUrl, Drawable placeholderImg) {
        ZalreRexLogger.e(errorInfo);
        presenter.pendingTarget = null;
        // Clearing the flag lets addFabric and addDrawFabric draw straight onto the layers again
        // instead of only buffering.
        presenter.loading.set(false);
        if (clearOnLoad) {
            presenter.clearFabric();
        }
        presenter.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A placeholder supplied by the loader wins over the presenter's fallback; with neither,
        // the current drawable stays.
        if (placeholderImg != null) {
            presenter.imageView.setImageDrawable(placeholderImg);
        } else if (presenter.fallbackDrawable != null) {
            presenter.imageView.setImageDrawable(presenter.fallbackDrawable);
        }
        if (callback != null) {
            callback.failure(imageUrl, errorInfo);
        }
    }

    /**
     * 图片加载完成
     */
    @Override
    public final void onLoadSuccess(Bitmap resource) {
        presenter.pendingTarget = null;
        presenter.fitHeight = resource.getHeight();
        presenter.fitWidth = resource.getWidth();

        presenter.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        presenter.imageView.setImageBitmap(resource);
        // Layout must follow the new fit size so that the layer scale matches this bitmap before
        // the cached shapes are drawn.
        presenter.layoutViews(presenter.fitWidth, presenter.fitHeight);
        if (clearOnLoad) {
            presenter.clearFabric();
        }
        // Set after clearing, so a shape that arrives before this point is buffered in pageCache
        // rather than drawn and then wiped by clearFabric.
        presenter.loading.set(false);
        if (presenter.pageCache != null) {
            final CopyOnWriteArrayList<BaseShape> objs = presenter.pageCache.getDrawShapes(page);
            if (objs != null && !objs.isEmpty()) {
                presenter.setDrawData(objs);
            }
            final CopyOnWriteArrayList<BaseShape> imageObjs = presenter.pageCache.getImageShapes(page);
            if (imageObjs != null && !imageObjs.isEmpty()) {
                presenter.setImageFabricData(imageObjs);
            }
            // 清除当前页数据缓存
            // 判断是否为回放，如果是回放不清除缓存
            if (!presenter.isReplay) {
                // Outside replay the buffer is dropped once its shapes are on the layers; in
                // replay it is kept so the page can be rebuilt on a later load.
                presenter.pageCache.removePage(page);
            }
        }
        if (callback != null) {
            callback.success();
        }
    }
}
