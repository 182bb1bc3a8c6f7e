/*
 * Loads a whiteboard image with Glide as a Bitmap into an ImageLoaderClosure target. The target is
 * given the listener, the URL, its index and the full list of candidates. load splits a
 * comma-separated string and starts at entry 0. loadFromList starts at any index and uses the
 * shared imageSize cap. Every request first checks the context, then hands the target to the
 * listener through onLoad before Glide starts.
 */
package com.zalrerex.sdk.whiteboard.presenter.watch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;

import java.util.Arrays;
import java.util.List;

/**
 * 白板图片加载；地址可用逗号分隔多个，失败时依次换下一个
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, String url, int size, OnImageLoaderListener listener) {
        // split keeps spaces, so "a.png, b.png" yields " b.png" as the second URL. An empty string
        // still yields one empty entry.
        request(context, Arrays.asList(url.split(",")), 0, size, listener);
    }

    public static void loadImage(Context context, String url, int size, OnImageLoaderListener listener) {
        load(context, url, size, listener);
    }

    public static void loadFromList(Context context, List list, int index, OnImageLoaderListener listener) {
        // The list is raw, and each entry is turned into a string with String.valueOf, so a null
        // entry becomes "null".
        request(context, list, index, WhiteboardConstants.imageSize, listener);
    }

    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing or destroyed Activity stops the request silently: the listener gets no
            // callback of any kind.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    private static void request(Context context, List list, int index, int size, OnImageLoaderListener listener) {
        if (!isContextValid(context)) {
            return;
        }
        // index must be within the list, or get throws IndexOutOfBoundsException before any
        // callback runs.
        String url = String.valueOf(list.get(index));
        ImageLoaderClosure target = new ImageLoaderClosure(listener, url, index, list, context);
        if (listener != null) {
            listener.onLoad(target);
        }
        // override(size) asks for a size-by-size target, for example 1600 by 1600 when called
        // through loadFromList.
        Glide.with(context).asBitmap().load(url).override(size).into(target);
    }

    public interface OnImageLoaderListener {
        void onLoad(Target target);

        void onLoadFail(int errorCode, String errorInfo, String imageUrl, Drawable placeholder);

        void onLoadSuccess(Bitmap bitmap);
    }
}
