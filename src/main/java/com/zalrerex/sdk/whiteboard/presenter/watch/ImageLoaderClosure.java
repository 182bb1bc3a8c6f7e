/*
 * Acts as the Glide target for the entry at index in a list handed to ImageLoader.loadFromList.
 * Each failure is logged and reported, then loading moves on to the next index until the last
 * entry fails, at which point the listener gets error code 10008. A decoded bitmap goes straight
 * to the listener's onLoadSuccess.
 */
package com.zalrerex.sdk.whiteboard.presenter.watch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.http.LoadErrorReporter;
import com.zalrerex.sdk.log.ZalreRexLogger;

import java.util.List;

/**
 * 图片加载回调
 */

final class ImageLoaderClosure extends SimpleTarget<Bitmap> {
    private ImageLoader.OnImageLoaderListener listener;
    private  String url;
    private int index;
    private List list;
    private Context context;

    ImageLoaderClosure(ImageLoader.OnImageLoaderListener listener, String url, int index, List list, Context context) {
        this.listener = listener;
        this.url = url;
        this.index = index;
        this.list = list;
        this.context = context;
    }

    /**
     * 图片加载失败，列表中还有后续项时尝试下一个
     *
     * @param errorDrawable 加载失败时的图片
     */
    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        ZalreRexLogger.i(String.format("加载图片失败，url:%s", url));
        // A playType of 1 is reported as "4"; any other value is reported as "5".
        LoadErrorReporter.reportLoadError(url, "", MtConfig.cid, MtConfig.playType == 1 ? "4" : "5", MtConfig.pid, MtConfig.rid, MtConfig.xid, MtConfig.hostGroup);
        // Retries only when a later entry exists: with three entries, failures at index 0 and 1
        // advance, while a failure at index 2, or at a negative index, ends in onLoadFail.
        if (index >= 0 && index < list.size() - 1) {
            ImageLoader.loadFromList(context, list, index + 1, listener);
        } else {
            if (listener != null) {
                listener.onLoadFail(10008, "", url, errorDrawable);
            }
        }
    }

    /**
     * 图片加载成功
     *
     * @param resource   图片对象
     */
    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (listener != null) {
            listener.onLoadSuccess(resource);
        }
    }
}
