package com.zalrerex.sdk.whiteboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 白板容器：图片层、图片图形层、绘图层，文字输入框在编辑文字时加入
 */
public class WhiteboardView extends FrameLayout {
    private final ImageView imageView;
    private final FabricView imageFabricView;
    private final FabricView drawFabricView;
    private final EditText editText;

    public WhiteboardView(Context context) {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageFabricView = new FabricView(context);
        drawFabricView = new FabricView(context);
        editText = new EditText(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageFabricView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(drawFabricView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public FabricView getDrawFabricView() {
        return drawFabricView;
    }

    public FabricView getImageFabricView() {
        return imageFabricView;
    }

    public EditText getEditText() {
        return editText;
    }

    public FrameLayout getFrameLayout() {
        return this;
    }

    public interface LoadCallback {
        void success();

        void failure(String url, String msg);
    }
}
