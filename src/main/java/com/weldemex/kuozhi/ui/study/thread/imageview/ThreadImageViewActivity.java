/*
 * Shows one or more thread images full screen in a ViewPager with a black background, built in
 * code instead of from a layout. The launcher packs the course, target, type, start index and
 * image resource ids into extras. onCreate reads them back and passes them to
 * ThreadImageViewAdapter together with finish as the close callback. It then opens the pager at
 * the chosen index.
 */
package com.weldemex.kuozhi.ui.study.thread.imageview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.ui.base.clean.BaseActivity;

public class ThreadImageViewActivity extends BaseActivity {

    private static final String COURSE_ID    = "course_id";
    private static final String TARGET_ID    = "target_id";
    private static final String TYPE         = "type";
    private static final String INDEX        = "index";
    private static final String RESOURCE_IDS = "resource_ids";

    public static void launch(Context context, int courseId, int targetId, String type, int index, int[] resourceIds) {
        context.startActivity(new Intent(context, ThreadImageViewActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(TARGET_ID, targetId)
                .putExtra(TYPE, type)
                .putExtra(INDEX, index)
                .putExtra(RESOURCE_IDS, resourceIds));
    }

    public static void launch(Context context, int courseId, int targetId, String type, int resourceId) {
        // Single-image form: the one id is wrapped in a one-element array and shown from index 0.
        launch(context, courseId, targetId, type, 0, new int[]{resourceId});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        // Missing int extras fall back to 0, and a missing id array comes back as null from
        // getIntArrayExtra.
        viewPager.setAdapter(new ThreadImageViewAdapter(this,
                intent.getIntExtra(COURSE_ID, 0),
                intent.getIntExtra(TARGET_ID, 0),
                intent.getStringExtra(TYPE),
                intent.getIntArrayExtra(RESOURCE_IDS),
                this::finish));
        // The current item is set after the adapter because ViewPager needs an adapter to know how
        // many pages it can move to.
        viewPager.setCurrentItem(intent.getIntExtra(INDEX, 0));
        setContentView(viewPager);
    }
}
