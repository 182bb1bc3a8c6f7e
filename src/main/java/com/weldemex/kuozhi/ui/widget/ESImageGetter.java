/*
 * Supplies drawables for the images of HTML rendered into a TextView, loading each source with
 * Glide. getDrawable returns an empty holder at once. When the bitmap arrives, the holder gains it
 * and gets bounds no wider than the view's content width, and the text is set again so the layout
 * picks up the new size.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of HTML shown in a TextView; each image, once loaded, is scaled to the view's width at most.
 */
public class ESImageGetter implements Html.ImageGetter {

    private final Context  mContext;
    private final TextView mTextView;

    public ESImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable holder = new LevelListDrawable();
        Glide.with(mContext).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Height is scaled by the same ratio, multiplied first to keep integer
                    // precision: 1200×800 in a 600 px area becomes 600×400. A zero or negative
                    // area, as before layout, keeps the natural size.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                holder.addLevel(1, 1, new BitmapDrawable(mContext.getResources(), resource));
                holder.setBounds(0, 0, width, height);
                holder.setLevel(1);
                // Setting the same text again makes the TextView lay out with the holder's new
                // bounds.
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }
}
