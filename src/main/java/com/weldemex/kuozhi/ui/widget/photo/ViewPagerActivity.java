/*
 * Shows one image full screen. launch stores the path in the intent, and onCreate reads it back
 * under the same key and hands it to Glide.
 */
package com.weldemex.kuozhi.ui.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one image (a local path or a URL) full screen; a tap closes it.
 */
public class ViewPagerActivity extends AppCompatActivity {

    private static final String IMAGE_PATH = "image_path";

    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra(IMAGE_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // An opaque black background fills the space that FIT_CENTER leaves around an image with a
        // different aspect ratio.
        imageView.setBackgroundColor(0xFF000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping anywhere on the image finishes the activity.
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra(IMAGE_PATH)).into(imageView);
    }
}
