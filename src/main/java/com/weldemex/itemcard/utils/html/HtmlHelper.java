/*
 * Renders question HTML into a Spannable for a TextView and makes its images open full screen on
 * tap. getHtmlTextSpan parses with OptionImageGetterHandler, which fills images in later, and
 * TagHandler, which breaks lines after p and li, then trims trailing newlines;
 * addImageClickListener adds a ClickableSpan over every image in the builder it is given.
 */
package com.weldemex.itemcard.utils.html;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public class HtmlHelper {

    public static SpannableStringBuilder getHtmlTextSpan(Context context, String html, TextView textView) {
        // Null HTML is parsed as an empty string.
        Spanned spanned = Html.fromHtml(html == null ? "" : html, new OptionImageGetterHandler(context, textView), new TagHandler());
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // Removes every trailing newline so the text has no blank tail, e.g. "A\n\n" becomes "A".
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder;
    }

    /**
     * 点击图片时全屏查看
     */
    public static CharSequence addImageClickListener(SpannableStringBuilder text, TextView textView, Context context) {
        ImageSpan[] imageSpans = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan imageSpan : imageSpans) {
            // Captured per image so each tap opens that image's own source.
            String source = imageSpan.getSource();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    showImage(context, source);
                }
            }, text.getSpanStart(imageSpan), text.getSpanEnd(imageSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // ClickableSpan taps only fire under LinkMovementMethod, so it is set once any image
        // exists.
        if (imageSpans.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return text;
    }

    private static void showImage(Context context, String source) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping the image closes the dialog.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context.getApplicationContext()).load(source).into(imageView);
        dialog.show();
    }
}
