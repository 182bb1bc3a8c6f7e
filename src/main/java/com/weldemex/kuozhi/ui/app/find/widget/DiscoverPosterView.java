/*
 * Loads a poster image as a bitmap and shows it sized to the screen width, and opens the poster's
 * link when tapped. The screen width is read once in the constructor. setData stores the poster
 * and starts the Glide load. When the bitmap arrives, showImageForResponsive decides whether to
 * scale it before putting it into the image view.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import utils.GlideApp;
import utils.ImageUtils;

/**
 * 发现页海报
 */
public class DiscoverPosterView extends LinearLayout {
    private int screenW;
    private DiscoverItemRes.Poster mPoster;
    private ImageView ivContent;
    

    public DiscoverPosterView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverPosterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenW = ScreenUtils.getScreenSize(context).x;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivContent = findViewById(R.id.ivContent);
        ivContent.setOnClickListener(v -> {
            // The tap passes the poster's link to the banner view's shared click handler.
            DisCoverBannerView.handelClickEvent(getContext(), mPoster.link);
        });
    }

    public void setData(DiscoverItemRes.Poster poster) {
        // A missing poster or image hides the view and starts no load.
        if (poster == null || poster.image == null) {
            setVisibility(GONE);
            return;
        }
        mPoster = poster;
        GlideApp.with(this)
                .asBitmap()
                .load(DiscoverItemRes.handleImgUrl(poster.image.uri))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showImageForResponsive(resource);
                    }
                });
    }

    /**
     * 适应屏幕宽度显示处理
     */
    private void showImageForResponsive(Bitmap srcBitmap) {
        Log.i("posterView", "原始宽高: " + srcBitmap.getWidth() + "," + srcBitmap.getHeight());
        // When responsive is "0", an image no wider than the screen is shown at its own size.
        // Wider images fall through and are scaled down the same way as responsive ones.
        if ("0".equals(mPoster.responsive)) {
            //固定宽度
            if (srcBitmap.getWidth() <= screenW) {
                //不处理
                ivContent.setImageBitmap(srcBitmap);
                return;
            }
        }
        //自适应
        float scale = screenW * 1f / srcBitmap.getWidth();
        Log.i("posterView", "scale: " + scale);
        srcBitmap = ImageUtils.scale(srcBitmap, scale, scale);
        Log.i("posterView", "缩放后宽高: " + srcBitmap.getWidth() + "," + srcBitmap.getHeight());
        ivContent.setImageBitmap(srcBitmap);
    }
}
