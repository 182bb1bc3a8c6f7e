/*
 * Counts a media task's remaining time down on the main looper and calls the listener once when
 * the time runs out. onInvoke attaches the helper to an activity or fragment lifecycle and starts
 * ticking. ON_RESUME restarts the ticking, while ON_STOP and ON_DESTROY cancel the pending tick.
 * mTicker and the lifecycle callbacks share mRemainTime and isRunning, which keep at most one tick
 * queued.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.helper;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 音视频任务的剩余观看时长：播放时每秒减一，用完时回调一次；onStop 暂停计时，onResume 继续
 */
public class MediaRemainTimeHelper implements LifecycleObserver {
    /**
     * Tick length in milliseconds; each tick takes one unit off mRemainTime.
     */
    private static final long INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RemainTimeListener mListener;
    private int mRemainTime;
    private boolean isRunning;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // Example: a remaining time of 3 started by onResume goes to 2, then 1, then 0 about
            // three seconds later; counting then stops and the listener fires once.
            mRemainTime--;
            if (mRemainTime <= 0) {
                isRunning = false;
                mListener.onRemainTimeOver();
                return;
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    private MediaRemainTimeHelper(Builder builder) {
        mRemainTime = builder.remainTime;
        // A positive remaining time needs a listener, because mTicker calls it when the count
        // reaches zero.
        mListener = builder.listener;
    }

    public void onInvoke(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);
        // Counting starts at once. When the lifecycle is already resumed, the isRunning check
        // absorbs the ON_RESUME that addObserver delivers.
        onResume();
    }

    public void onInvoke(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
        onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Counting never starts when no time is left, so a starting value of zero or less never
        // calls the listener.
        if (isRunning || mRemainTime <= 0) {
            return;
        }
        isRunning = true;
        // The first decrement comes one full interval later; after a stop, time already spent
        // within the interrupted second is not counted.
        mHandler.postDelayed(mTicker, INTERVAL);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        isRunning = false;
        mHandler.removeCallbacks(mTicker);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Behaves the same as a stop.
        onStop();
    }



    public interface RemainTimeListener {
        void onRemainTimeOver();
    }

    public static class Builder {
        private int remainTime;
        private RemainTimeListener listener;
        private String type;

        public Builder setRemainTime(int remainTime) {
            this.remainTime = remainTime;
            return this;
        }

        public Builder setRemainTimeListener(RemainTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public MediaRemainTimeHelper build() {
            return new MediaRemainTimeHelper(this);
        }
    }
}
