/*
 * Counts study time in whole seconds on a java.util.Timer and calls the listener whenever the
 * total reaches a multiple of duration_sum, and also on pause when asked. start() schedules the
 * repeating tick. pause() sets a flag and cancels the timer, and resume() clears the flag and
 * calls start() again, so the total carries across pauses.
 */
package com.weldemex.kuozhi.ui.study.common.helper.v2;

import java.util.Timer;
import java.util.TimerTask;

public class TaskDoingTimer {

    private static final String TAG = TaskDoingTimer.class.getSimpleName();

    private Timer mTimer;
    private int duration;
    private int interval;
    private int duration_sum;
    private boolean isPause = false;

    private TaskDoingEventListener mTaskDoingEventListener;

    /**
     * interval is in milliseconds and duration_sum in seconds; duration_sum is a modulus divisor,
     * so it must not be zero.
     */
    public TaskDoingTimer(int interval, int duration_sum, TaskDoingEventListener taskDoingEventListener) {
        this.interval = interval;
        this.duration_sum = duration_sum;
        mTaskDoingEventListener = taskDoingEventListener;
    }

    public void start() {
        if (mTimer != null) {
            return;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPause) {
                    return;
                }
                // Example: an interval of 30000 adds 30 per tick, so a duration_sum of 60 fires on
                // every second tick.
                duration += interval / 1000;
                // The test uses the absolute total, so a total set to 50 by setDuration fires at
                // 60, not 110.
                if (duration % duration_sum == 0) {
                    callTaskDoingEventListener();
                }
            }
        }, interval, interval);
    }

    public void pause() {
        pause(true);
    }

    public void pause(boolean isUploadTimer) {
        if (isPause) {
            return;
        }
        isPause = true;
        // Cancelling and nulling the timer lets resume() build a fresh one through start().
        destroy();
        if (isUploadTimer) {
            callTaskDoingEventListener();
        }
    }

    public void resume() {
        if (!isPause) {
            return;
        }
        isPause = false;
        start();
    }

    public void stop() {
        destroy();
    }

    private void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void callTaskDoingEventListener() {
        if (mTaskDoingEventListener != null) {
            mTaskDoingEventListener.onTaskDoingEvent();
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
