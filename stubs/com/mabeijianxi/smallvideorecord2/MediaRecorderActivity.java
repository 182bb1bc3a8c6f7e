// Stand-in for the small-video recorder library's MediaRecorderActivity (no camera here): it opens and returns at once with no recording (RESULT_CANCELED).
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

public class MediaRecorderActivity extends Activity {

    public static void launch(Activity activity, MediaRecorderConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MediaRecorderActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
