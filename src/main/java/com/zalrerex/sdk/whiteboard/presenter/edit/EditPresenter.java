/*
 * Ties a whiteboard container's image layer, drawing layer and text input together. The
 * constructor takes the views from the container and installs a FabricCache as the drawing layer's
 * listener; the cache also holds the entries passed to loadPageData. The static sizing routine
 * scales both layers to a source page size and writes the offsets and page size into static fields
 * of WhiteboardConstants. Touch handling measures each press from down to up. In text mode, one
 * tap opens an EditText at the tap point and the next tap draws its text onto the drawing layer.
 */
package com.zalrerex.sdk.whiteboard.presenter.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.view.FabricListener;
import com.zalrerex.sdk.whiteboard.view.FabricView;
import com.zalrerex.sdk.whiteboard.view.WhiteboardView;

import java.util.List;

/**
 * 类描述：编辑白板presenter
 */

public final class EditPresenter {
    /**
     * 图片层
     */
    ImageView imageView;
    /**
     * 编辑区域父容器
     */
    WhiteboardView container;
    /**
     * draw层
     */
    FabricView drawView;
    /**
     * edit层
     */
    private final EditText editText;

    /**
     * 处理draw层的缓存
     */
    private final FabricCache cache;

    /**
     * inputMethodManager 用于输入法隐藏与显示
     */
    private InputMethodManager inputMethodManager;
    /**
     * Starts at 10 px and is replaced in the constructor by the device's scaled touch slop; being
     * static, the value from the most recently built presenter applies to every instance.
     */
    private static float touchSlop = 10;
    /**
     * 上下文Context
     */
    private Context context;
    /**
     * True only while the EditText is attached to the frame layout; the text-mode tap branch sets
     * it and hideTextEditor clears it.
     */
    private boolean editing = false;

    /**
     * 按容器高度4:3计算的目标宽度
     */
    int targetWidth;
    boolean fitWidth = false;

    /**
     * 缩放后页面的高
     */
    float scaledHeight;

    /**
     * 插入文字初始位置
     */
    private int textX, textY;

    int scrollX = 0, scrollY = 0;

    /**
     * 实际画板高度
     */
    int pageHeight, viewWidth = 0, viewHeight = 0;

    /**
     * 缩放比例
     */
    float scaleRatio;

    private boolean layoutPending = false;

    /**
     * 手指按下的X坐标
     */
    private float downX = 0, downY = 0;

    /**
     * 构造方法
     *
     * @param container 容器
     */
    public EditPresenter(WhiteboardView container) {
        this.container = container;

        this.context = container.getContext();

        this.imageView = container.getImageView();
        this.drawView = container.getDrawFabricView();
        this.editText = container.getEditText();

        // The cache gets this presenter and becomes the drawing layer's listener, so a listener
        // given later through setFabricListener is held by the cache, not by the view.
        this.cache = new FabricCache(this);
        this.drawView.setFabricListener(cache);

        this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 根据原始宽高计算图片层与绘图层的尺寸及偏移
     */
    static void access$12200(EditPresenter presenter, int widthSource, int heightSource, boolean fitWidth) {
        FrameLayout.LayoutParams ivLp = (FrameLayout.LayoutParams) presenter.imageView.getLayoutParams();
        ivLp.gravity = Gravity.CENTER;

        FrameLayout.LayoutParams fvLp = (FrameLayout.LayoutParams) presenter.drawView.getLayoutParams();
        fvLp.gravity = Gravity.CENTER;
        // Each branch below replaces only one of these: the first branch keeps pageHeight as the
        // height and computes the width, the second keeps targetWidth and computes the height.
        float width = presenter.targetWidth;
        presenter.scaledHeight = presenter.pageHeight;
        presenter.fitWidth = fitWidth;

        // A portrait or square source in fitWidth mode fits the view height; e.g. view 1200x900
        // with source 600x800 gives ratio 1.125, width 675 and offsetX (1200-675)/2 = 262.5.
        if ((widthSource <= heightSource) && fitWidth) {
            presenter.scaleRatio = presenter.viewHeight / (float) heightSource;
            width = presenter.scaleRatio * widthSource;
            presenter.drawView.setCmdPPTRatio(600.0f / (float) heightSource);
            WhiteboardConstants.offsetX = (presenter.viewWidth - width) / 2.0f;
            WhiteboardConstants.offsetY = 0;
        } else {
            // Otherwise the page fits targetWidth; e.g. targetWidth 1200 with source 1600x900
            // gives ratio 0.75 and height 675, then offsetY (900-675)/2 = 112.5 for a 900-high
            // view; portrait sources are pinned to the top and leave the offsets untouched.
            presenter.scaleRatio = width / (float) widthSource;
            presenter.scaledHeight = presenter.scaleRatio * heightSource;
            presenter.drawView.setCmdPPTRatio(800.0f / (float) widthSource);
            if (widthSource < heightSource) {
                ivLp.gravity = Gravity.TOP;
                fvLp.gravity = Gravity.TOP;
            } else {
                WhiteboardConstants.offsetX = 0.0f;
                WhiteboardConstants.offsetY = (presenter.viewHeight - presenter.scaledHeight) / 2.0f;
            }
        }

        // In fitWidth mode the ratio becomes viewWidth/800, and both offset pairs end up in that
        // 800-unit space; e.g. viewWidth 1200 gives 1.5, turning offsetX 262.5 into 175. Otherwise
        // the unscaled offsets come from the ratio just computed, and the scaled ones are zeroed.
        if (fitWidth) {
            presenter.scaleRatio = presenter.viewWidth / 800.0f;
            WhiteboardConstants.offsetY /= presenter.scaleRatio;
            WhiteboardConstants.offsetX /= presenter.scaleRatio;
            WhiteboardConstants.unscaledOffsetY = WhiteboardConstants.offsetY;
            WhiteboardConstants.unscaledOffsetX = WhiteboardConstants.offsetX;
        } else {
            WhiteboardConstants.unscaledOffsetY = WhiteboardConstants.offsetY / presenter.scaleRatio;
            WhiteboardConstants.unscaledOffsetX = WhiteboardConstants.offsetX / presenter.scaleRatio;
            WhiteboardConstants.offsetX = 0.0f;
            WhiteboardConstants.offsetY = 0.0f;
        }

        // Adding 0.5 before truncating rounds to the nearest pixel: 675.4 becomes 675 and 675.5
        // becomes 676. Both layers get the same size, so strokes line up over the image.
        int roundedWidth = (int) (width + 0.5f);
        WhiteboardConstants.pageWidth = roundedWidth;
        WhiteboardConstants.pageHeight = (int) (presenter.scaledHeight + 0.5f);

        // 重设尺寸
        presenter.drawView.setCmdScaleRatio(presenter.scaleRatio);
        ivLp.width = roundedWidth;
        ivLp.height = (int) (presenter.scaledHeight + 0.5f);

        presenter.imageView.setLayoutParams(ivLp);
        fvLp.width = roundedWidth;
        fvLp.height = (int) (presenter.scaledHeight + 0.5f);
        presenter.drawView.setLayoutParams(fvLp);
    }

    /**
     * 隐藏输入框
     */
    private void hideTextEditor() {
        // Returns at once when no editor is open, so callers can invoke it on every non-text tap.
        if (!editing || editText == null) {
            return;
        }

        // The keyboard is hidden before the view is detached, because a detached view has no
        // window token.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        container.getFrameLayout().removeView(editText);
        editing = false;
    }

    /**
     * 计算适配白板的图片的宽高
     */
    public final void scheduleLayout() {
        // Posts a new LayoutRunnable on the container's handler each time, so each call queues its
        // own run 100 ms later.
        container.postDelayed(new LayoutRunnable(this), 100);
    }

    /**
     * 设置回调监听
     *
     * @param listener fabric监听器
     */
    public final void setFabricListener(FabricListener listener) {
        cache.setListener(listener);
    }

    /**
     * 加载页面数据
     *
     * @param objs      allShapes
     * @param strokes   strokes
     * @param texts     texts
     * @param eraseds   eraseds
     * @param imageList imageList
     */
    public final void loadPageData(List<BaseShape> objs, final List<BaseShape> strokes, final List<BaseShape> texts, final List<List<BaseShape>> eraseds, final BaseShape imageList) {
        cache.addEntry(objs, imageList);
    }

    /**
     * 触摸事件处理
     *
     * @param event 触摸事件
     * @return 触摸事件是否消耗
     */
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A down that begins on a screen edge is refused, and the rest of that gesture is not
        // consumed.
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        boolean result = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning false on a down means Android stops delivering the rest of this
                // gesture to the view.
                if (WhiteboardConstants.touchDisabled) {
                    result = false;
                } else {
                    if (container.isFocusable() && container.isFocusableInTouchMode() && !container.isFocused()) {
                        container.requestFocus();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The distance moved between down and up, compared against touchSlop to tell a tap
                // from a drag.
                float cur_x = Math.abs(downX - event.getX());
                float cur_y = Math.abs(downY - event.getY());
                // 判断当前绘图类型是否为文字绘制
                if (drawView.getDrawType() == 5) {
                    int x = (int) downX;
                    int y = (int) downY;

                    // 如果在编辑部分文本则结束编辑状态
                    if (editing) {
                        // The text is drawn at the position where the editor was opened, not at
                        // this tap; empty input is discarded without drawing.
                        final String text = editText.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            editText.setText("");
                            drawView.drawText(context, text, textX, textY);
                        }
                        hideTextEditor();
                    } else {
                        // 否则执行编辑文本操作
                        editText.setTextSize(drawView.getTextSize());
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Converts the tap from container coordinates to drawing-layer coordinates
                        // by removing the centering gap; e.g. viewWidth 1200 and layer width 675
                        // leave a gap of 262, so a tap at x=400 gives textX 138. The vertical gap
                        // is clamped at zero because a top-pinned or taller layer has none.
                        int offsetY = (viewHeight - drawView.getHeight()) / 2;
                        textY = y - (offsetY > 0 ? offsetY : 0);
                        textX = x - (viewWidth - drawView.getWidth()) / 2;
                        layoutParams.topMargin = textY;
                        layoutParams.leftMargin = textX;
                        editText.setLayoutParams(layoutParams);
                        container.getFrameLayout().addView(editText, layoutParams);
                        editText.setFocusable(true);
                        editText.requestFocus();
                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        editing = true;
                    }
                    // The early return means text-mode taps never call performClick.
                    return result;
                } else {
                    hideTextEditor();
                    if (container.isClickable()) {
                        // Only a release within touchSlop of the down point counts as a click;
                        // larger moves are treated as drags and not consumed.
                        if (cur_x <= touchSlop && cur_y <= touchSlop) {
                            if (container.isFocusable() && container.isFocusableInTouchMode() && !container.isFocused()) {
                                container.requestFocus();
                            }
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                }
                break;
            // Moves, cancels and pointer events are not consumed here.
            default:
                result = false;
                break;
        }
        // A click is performed for accepted downs and for non-text taps that passed the slop test.
        if (result) {
            container.performClick();
        }
        return result;
    }

    /**
     * 获取当前页码
     *
     * @return 当前页码
     */
    public final int getCurrentPage() {
        return 0;
    }

    /**
     * 获取数据总大小
     *
     * @return 总条数
     */
    public final int getEntryCount() {
        return cache.size();
    }

    /**
     * 重置白板，清空绘图层
     */
    public final void resetCanvas() {
        // resetCanvas asks the cache to check for emptiness and then clears the layer;
        // refreshCanvas only clears the layer, and clearCache only the cache.
        cache.checkEmpty();
        drawView.clear();
    }

    /**
     * 刷新画布
     */
    public final void refreshCanvas() {
        drawView.clear();
    }

    /**
     * 清空缓存
     */
    public final void clearCache() {
        cache.clear();
    }
}
