/*
 * Text view that draws glyphs from the icon font in assets, so its text picks an icon; both
 * constructors run the same setup, which also centers the glyph.
 */
package com.weldemex.assessment.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class IconView extends AppCompatTextView {

    private Context mContext;

    public IconView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The font is loaded from assets again for each view instance.
        setTypeface(Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf"));
        setGravity(Gravity.CENTER);
    }
}
