/*
 * Drives a watch-only whiteboard page: an ImageView shows the page background, and two FabricView
 * layers hold image shapes and draw shapes. load() sets the current page, cancels any pending
 * Glide request, and then either shows a solid color at once or starts an image load whose
 * listener later lays out the views and replays cached shapes. During a load, and at all times in
 * replay, incoming shapes are buffered per page in pageCache; shapes for the current page are
 * drawn directly only when no load is running. layoutViews() turns an image size into view sizes,
 * a shape scale and a scroll offset.
 */
package com.zalrerex.sdk.whiteboard.presenter.watch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zalrerex.sdk.whiteboard.cache.PageCache;
import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.view.FabricView;
import com.zalrerex.sdk.whiteboard.view.WhiteboardView;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 类描述：观看白板类
 */

public final class WatchPresenter {
    /**
     * 图片加载失败时的占位图
     */
    Drawable fallbackDrawable;
    /**
     * 图片View
     */
    ImageView imageView;
    /**
     * draw层
     */
    private FabricView drawFabricView;
    /**
     * image层
     */
    private FabricView imageFabricView;
    /**
     * 画板外层容器
     */
    WhiteboardView drawContainer;
    /**
     * 当前观看模式 true回放
     */
    boolean isReplay = false;

    /**
     * 图片原始宽度
     */
    int fitWidth = 0;
    /**
     * 图片原始高度
     */
    int fitHeight = 0;
    /**
     * 容器宽高
     */
    int containerWidth = 0, containerHeight = 0;
    /**
     * 按照PPT尺寸绘制
     */
    boolean fixedSize = false;

    /**
     * view需要移动的比例
     */
    private float scrollRatio = 0.0f;
    /**
     * Pixels per source unit, set by layoutViews and passed to both fabric layers; scrollTo
     * multiplies scrollRatio by it.
     */
    private float scale = 1.0f;

    /**
     * 当前页
     */
    private int currentPage = -1;
    /**
     * True from the start of an image load until its result arrives; while set, shapes are
     * buffered but not drawn.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 绘图事件缓存
     */
    PageCache pageCache;
    /**
     * Glide target of the load in flight, kept so that load() can cancel it before starting
     * another.
     */
    Target pendingTarget = null;
    /**
     * 是否跳过校正Y轴
     */
    private boolean keepScrollY = false;
    /**
     * 显示区域宽（容器高的4/3）
     */
    int viewWidth;
    /**
     * 显示区域高
     */
    int viewHeight;

    /**
     * 构造方法
     *
     * @param drawContainer 容器
     */
    public WatchPresenter(boolean isReplay, WhiteboardView drawContainer) {
        this.drawContainer = drawContainer;
        this.imageView = drawContainer.getImageView();
        this.drawFabricView = drawContainer.getDrawFabricView();
        this.imageFabricView = drawContainer.getImageFabricView();

        this.isReplay = isReplay;
        this.pageCache = new PageCache();
    }

    public final void scheduleLayout() {
        // The delay gives the container time to be measured; SizeRunnable returns early if the
        // size is still zero.
        drawContainer.postDelayed(new SizeRunnable(this), 100);
    }

    public final void scrollTo(float x, float ratio) {
        scrollRatio = ratio;
        // Example: a ratio of 200 with scale 1.5 gives y = 300; nothing is posted if the container
        // is already there.
        final int y = (int) (scrollRatio * scale);
        if (drawContainer.getScrollY() == y) {
            return;
        }
        drawContainer.post(new ScrollRunnable(this, x, y));
    }

    public final void notifyPage(final int page) {
        if (pageCache != null) {
            // The page's buffered shapes are dropped even when it is not the current page.
            pageCache.removePage(page);
        }

        // Only the current page, with no load in progress, has its draw layer cleared.
        if (currentPage != page || loading.get()) {
            return;
        }

        drawFabricView.clear();
    }

    /**
     * 绘制绘图层
     *
     * @param width  原始宽
     * @param height 原始高
     */
    public final void layoutViews(final int width, final int height) {
        // Zero means no image size is known yet: the fields start at 0 and reset() zeroes them.
        if (width == 0 || height == 0) {
            return;
        }
        FrameLayout.LayoutParams ivLp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        ivLp.gravity = Gravity.CENTER;

        FrameLayout.LayoutParams fvLp = (FrameLayout.LayoutParams) drawFabricView.getLayoutParams();
        fvLp.gravity = Gravity.CENTER;

        int w = viewWidth, h = viewHeight;
        float rw = w, rh = h;
        keepScrollY = false;
        if (fixedSize) {
            // Maps an 800-unit-wide source onto the display width; for example, a width of 1200 px
            // gives scale 1.5.
            scale = w / 800.0f;
            ivLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            fvLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            // For a landscape or square image, an area narrower than the container widens to the
            // container width, unless the scaled image would then be too tall, in which case both
            // sides shrink to fit the height.
            if (width >= height) {
                if (w < containerWidth) {
                    float ratio = w / (float) width;
                    float scaledHeight = ratio * height;
                    float widthRatio = containerWidth / (float) w;
                    // Example: area 1200x900, container 1600x900, image 1000x500 give ratio 1.2,
                    // scaledHeight 600 and widthRatio 1.33; 800 fits in 900, so the area becomes
                    // 1600 by 1200 with scale 1.6.
                    if (widthRatio * scaledHeight > containerHeight) {
                        ratio = containerHeight / scaledHeight;
                        rh = h * ratio;
                        rw = w * ratio;
                    } else {
                        rw = containerWidth;
                        rh *= widthRatio;
                    }
                }
                scale = rw / width;
                if (scrollRatio != 0) {
                    // A non-zero scroll offset is then applied inside the fabric layers instead of
                    // by scrolling the container.
                    keepScrollY = true;
                }
            } else {
                // For a portrait image, the width is the display width less 2.5% of the container
                // width, and it is top-aligned; w 1200, container 1600, image 600x1000 give 1160,
                // scale 1.933, height 1933.
                rw = w - containerWidth * 0.025f;
                scale = rw / width;
                rh = scale * height;
                ivLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                fvLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }
        }
        // 重设尺寸
        rw = Math.round(rw);
        rh = Math.round(rh);
        ivLp.width = (int) rw;
        ivLp.height = (int) rh;
        imageView.setLayoutParams(ivLp);

        fvLp.width = (int) rw;
        fvLp.height = (int) rh;
        drawFabricView.setLayoutParams(fvLp);

        drawFabricView.setScaleRatio(scale);
        imageFabricView.setScaleRatio(scale);
        // Either the layers scroll and the container is reset to 0, or the layers are reset and
        // the container scrolls, so the offset is never applied twice.
        if (keepScrollY) {
            int y = (int) (scrollRatio * scale);
            drawFabricView.setScrollY(y);
            imageFabricView.setScrollY(y);
            drawContainer.setScrollY(0);
        } else {
            if (drawFabricView.getScrollY() != 0) {
                drawFabricView.setScrollY(0);
            }
            if (imageFabricView.getScrollY() != 0) {
                imageFabricView.setScrollY(0);
            }
            scrollTo(0, scrollRatio);
        }
    }

    /**
     * 添加参数对象到画板
     *
     * @param s obj对象
     */
    public final void addFabric(final int page, final BaseShape s) {
        // Buffered during replay or a load so that the page can be redrawn later; drawn now only
        // when its page is current and nothing is loading.
        if (pageCache != null && (isReplay || loading.get())) {
            pageCache.addImageShape(page, s);
        }
        if (currentPage != page || loading.get()) {
            return;
        }
        imageFabricView.addShape(s);
    }

    public final void load(Context context, int page, String imageUrl, int bgcolor, float scrollRatio, final WhiteboardView.LoadCallback callback) {
        if (context == null || imageView == null) {
            if (callback != null) {
                callback.failure(imageUrl, "context is null");
            }
            return;
        }
        boolean clearFabric = true;
        // Loading the same page again in replay keeps its layers; in every other case they are
        // cleared once the new background is shown.
        if (currentPage == page && isReplay) {
            clearFabric = false;
        }
        currentPage = page;
        this.scrollRatio = scrollRatio;
        // 加载新图前取消旧的加载任务
        if (pendingTarget != null) {
            // Cancels the previous request so that its listener cannot overwrite this page; the
            // cancel is skipped when ImageLoader.isContextValid rejects the context.
            if (pendingTarget != null && ImageLoader.isContextValid(context)) {
                Glide.with(context).clear(this.pendingTarget);
            }
            this.pendingTarget = null;
        }
        if (!isReplay) {
            // Outside replay, shapes buffered earlier for this page are discarded before loading.
            pageCache.removePage(page);
        }
        // Page numbers above 10000 use the fixed 800-unit layout and skip the image.
        fixedSize = currentPage > 10000;
        // With no URL, or on a fixed-size page, the color background is shown at once and the
        // cached shapes are applied synchronously.
        if (TextUtils.isEmpty(imageUrl) || fixedSize) {
            this.loading.set(false);
            fitHeight = containerHeight;
            fitWidth = containerWidth;
            imageView.setImageDrawable(new ColorDrawable(bgcolor));
            layoutViews(viewWidth, viewHeight);
            if (clearFabric) {
                clearFabric();
            }
            if (pageCache != null) {
                final CopyOnWriteArrayList<BaseShape> objs = pageCache.getDrawShapes(page);
                setDrawData(objs);
                final CopyOnWriteArrayList<BaseShape> imageObjs = pageCache.getImageShapes(page);
                setImageFabricData(imageObjs);
            }

            if (callback != null) {
                callback.success();
            }
            return;
        }

        // Set before the request so that shapes arriving during the load are buffered for
        // ImageLoadListener to replay.
        this.loading.set(true);
        final int resSize = WhiteboardConstants.imageSize;
        ImageLoader.load(context, imageUrl, resSize,new ImageLoadListener(this, clearFabric, page, callback));
    }

    /**
     * 设置占位图
     *
     * @param placeholder 占位图
     */
    public final void setPlaceholder(Drawable placeholder) {
        this.fallbackDrawable = placeholder;
    }

    /**
     * 设置绘图数据
     *
     * @param drawObjs 绘图数据
     */
    public final void setDrawData(final CopyOnWriteArrayList<BaseShape> drawObjs) {
        drawFabricView.setFabricViewData(drawObjs);
    }

    /**
     * 清除绘图层数据
     */
    public final void clearFabric() {
        imageFabricView.clear();
        drawFabricView.clear();
    }
    public final void addDrawFabric(int page, BaseShape shape){
        // Applies the same buffering and drawing rule as addFabric, but for the draw layer.
        if (pageCache != null && (isReplay || loading.get())) {
            pageCache.addDrawShape(page, shape);
        }
        if (currentPage != page || loading.get()) {
            return;
        }
        drawFabricView.addShape(shape);
    }
    /**
     * 设置图片层数据
     *
     * @param objs 图片层数据
     */
    public final void setImageFabricData(final CopyOnWriteArrayList<BaseShape> objs) {
        imageFabricView.setFabricViewData(objs);
    }

    /**
     * 判断是否有缓存
     * @param page 页码
     * @return true有缓存 false无缓存
     */
    public final boolean hasCache(final int page) {
        return pageCache != null && pageCache.hasPage(page);
    }

    /**
     * 重新加载
     */
    public final void reload() {
        if (pageCache != null) {
            pageCache.clear();
        }
        clearFabric();
    }

    /**
     * 重置页面
     */
    public final void reset() {
        pendingTarget = null;
        clearFabric();
        pageCache.reset();
        // A zero fit size makes layoutViews return early until a new size arrives.
        this.fitHeight = 0;
        this.fitWidth = 0;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
