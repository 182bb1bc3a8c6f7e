/*
 * Keeps one user's learning position for a task in step between a server and local
 * SharedPreferences while an activity or fragment is alive. After build and onInvoke, ON_RESUME
 * starts a Timer that polls the TaskRecordListener every minute and saves changed positions.
 * ON_STOP saves once more, and ON_DESTROY cancels the timer. Each save writes both to the video
 * service and to the local store under a user-task key. get reads the server value first and falls
 * back to the local one when the server has nothing nonzero or fails.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.module.study.tasks.video.service.IVideoService;
import com.weldemex.kuozhi.module.study.tasks.video.service.VideoServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.SharedPreferencesUtils;

/**
 * 任务进度辅助类
 */
public class TaskRecordHelper implements LifecycleObserver {
    private int mUserId;
    private int mCourseId;
    private int mTaskId;
    /**
     * Last position sent; it starts at 0, so the no-argument save never resends an unchanged
     * position, nor a first position of 0.
     */
    private int mLastPosition;
    private Timer mTimer;
    /**
     * In milliseconds: 60 * 1000 gives a one-minute wait before the first tick and between ticks.
     */
    private static final int INTERVAL = 60 * 1000;
    private TaskRecordListener mTaskRecordListener;
    private IVideoService mVideoService = new VideoServiceImpl();
    private Context mContext;

    private TaskRecordHelper(Builder builder) {
        this.mUserId = builder.userId;
        this.mCourseId = builder.courseId;
        this.mTaskId = builder.taskId;
        this.mTaskRecordListener = builder.taskRecordListener;
        this.mContext = builder.context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startTimer();
    }

    /**
     * Saves only when a listener exists, because save() reads the position from it; the timer
     * keeps running until ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (mTaskRecordListener != null) {
            save();
        }
    }

    /**
     * Clearing the field lets a later startTimer build a new Timer instead of skipping creation
     * and leaving no timer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void onInvoke(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);
    }

    public void onInvoke(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
    }

    /**
     * Saves unconditionally and records the position, so a following periodic save() that sees the
     * same value is skipped.
     */
    public void save(int position) {
        mLastPosition = position;
        mVideoService.saveTaskRecord(ApiTokenUtils.getToken(), mCourseId, mTaskId, position)
                .subscribe(new BaseSubscriber());
        // Same store name and key as getDataFromDisk, so get reads back what is written here.
        SharedPreferencesUtils.getInstance(mContext)
                .open("task_learning_record")
                .putInt(getFormatPosition(), position);
    }

    /**
     * Needs a non-null listener; the timer task and onStop check that before calling. If the
     * listener reports 120 and 120 was the last value sent, nothing is written.
     */
    public void save() {
        int position = mTaskRecordListener.getCurrentPosition();
        if (mLastPosition == position) {
            return;
        }
        mLastPosition = position;
        mVideoService.saveTaskRecord(ApiTokenUtils.getToken(), mCourseId, mTaskId, position)
                .subscribe(new BaseSubscriber());
        SharedPreferencesUtils.getInstance(mContext)
                .open("task_learning_record")
                .putInt(getFormatPosition(), position);
    }

    public Observable<Integer> get() {
        // concatDelayError subscribes to the network source first and to the disk source only
        // after it ends, holding back any network error; first takes the earliest value. A nonzero
        // server position wins, while a zero or a failed request lets the disk value through.
        return Observable.concatDelayError(getDataFromNetwork(), getDataFromDisk()).first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Integer> getDataFromDisk() {
        return Observable.create(subscriber -> {
            subscriber.onNext(SharedPreferencesUtils.getInstance(mContext)
                    .open("task_learning_record")
                    .getInt(getFormatPosition()));
            subscriber.onCompleted();
        });
    }

    private Observable<Integer> getDataFromNetwork() {
        // Integer.parseInt throws on a non-numeric lastLearnTime, which becomes an error that get
        // falls past to disk. Dropping 0 turns a record with no progress into an empty result, so
        // get also falls back to disk.
        return mVideoService.getTaskRecord(ApiTokenUtils.getToken(), mCourseId, mTaskId)
                .flatMap((result) -> Observable.just(Integer.parseInt(result.lastLearnTime)))
                .filter(position -> position != 0);
    }

    /**
     * The key is userId-taskId, e.g. user 7 and task 42 give "7-42"; the course id is not part of
     * it.
     */
    private String getFormatPosition() {
        return String.format("%d-%d", mUserId, mTaskId);
    }

    /**
     * 视频播放进度回调
     */
    public interface TaskRecordListener {
        int getCurrentPosition();
    }


    private void startTimer() {
        // The null check keeps repeated ON_RESUME events from stacking timers, since onStop does
        // not cancel the one already running.
        if (mTimer == null) {
            mTimer = new Timer();
            // Runs on the Timer's own background thread, so getCurrentPosition and save() are
            // called off the main thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mTaskRecordListener != null) {
                        save();
                    }
                }
            }, INTERVAL, INTERVAL);
        }
    }

    /**
     * 构造者模式
     */
    public static final class Builder {
        /**
         * Unset values stay 0 or null. Without a listener the timer and onStop never save, while
         * save(int) still works.
         */
        private Context context;
        private int userId;
        private int courseId;
        private int taskId;
        private TaskRecordListener taskRecordListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setTaskRecordListener(TaskRecordListener taskRecordListener) {
            this.taskRecordListener = taskRecordListener;
            return this;
        }

        public TaskRecordHelper build() {
            return new TaskRecordHelper(this);
        }
    }
}
