/*
 * Supplies drawables for Html.fromHtml by returning an empty placeholder at once and filling it
 * when Glide finishes. The loaded image is shrunk to the TextView's content width and placed into
 * the placeholder. The TextView's text is then set again so the new size is laid out.
 */
package com.weldemex.itemcard.utils.html;

import android.content.Context;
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
 * 加载 html 中的图片，加载完成后刷新 TextView
 */
public class OptionImageGetterHandler implements Html.ImageGetter {
    private Context mContext;
    private TextView mTextView;

    public OptionImageGetterHandler(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The returned object must stay the same, so the image is added later as level 1 of this
        // LevelListDrawable.
        LevelListDrawable drawable = new LevelListDrawable();
        drawable.setBounds(0, 0, 0, 0);
        Glide.with(mContext.getApplicationContext()).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Zero or less before layout, in which case the image keeps its own size.
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Height is scaled before width is overwritten, e.g. 1200x800 fitted into 600
                    // gives 600x400.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.addLevel(1, 1, resource);
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }
}
