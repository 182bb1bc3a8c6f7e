/*
 * Toggles the playback control bar on each finger lift over the player view.
 */
package com.weldemex.kuozhi.ui.cloud.player.helper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 播放画面上的触摸：轻点切换控制栏的显示
 */
public class ControllerViewTouchHelper {
    private final Activity mActivity;

    public ControllerViewTouchHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * @return 是否处理了这次触摸
     */
    public boolean onTouch(View controllerBar, MotionEvent event) {
        // Only ACTION_UP acts; down and move events, or a missing activity, return false so other
        // handlers can still take them.
        if (mActivity == null || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // A visible bar becomes INVISIBLE; an INVISIBLE or GONE bar becomes VISIBLE.
        controllerBar.setVisibility(controllerBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        return true;
    }
}
