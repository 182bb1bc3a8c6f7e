/*
 * RoundedImageView subclass that turns on oval mode in its constructor, clipping the image to an
 * ellipse, which is a circle when the view is square.
 */
package com.weldemex.kuozhi.ui.widget.circleImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Image view drawn as a circle (avatars).
 */
public class CircularImageView extends RoundedImageView {

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}
