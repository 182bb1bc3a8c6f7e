/*
 * Makes each image embedded in a spanned text tappable, so that a tap opens it in
 * ViewPagerActivity.
 */
package com.weldemex.kuozhi.util.webview.html;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.ui.widget.photo.ViewPagerActivity;

public class EduHtml {

    /**
     * 点击内容中的图片时查看大图
     */
    public static SpannableStringBuilder addImageClickListener(SpannableStringBuilder span, TextView textView, Context context) {
        for (ImageSpan image : span.getSpans(0, span.length(), ImageSpan.class)) {
            String source = image.getSource();
            // The clickable span covers exactly the image's range and captures its source, so a
            // tap passes that source to the viewer.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ViewPagerActivity.launch(context, source);
                }
            }, span.getSpanStart(image), span.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView never routes taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The same builder is returned, changed in place.
        return span;
    }
}
