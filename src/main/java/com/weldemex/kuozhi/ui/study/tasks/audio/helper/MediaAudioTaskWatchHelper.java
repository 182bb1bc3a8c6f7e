/*
 * Counts seconds of audio or video playback for one course task on a background Timer and reports
 * them to the study service every 120 counted seconds, and again when playback stops or finishes.
 * The count and the isTimerStop pause flag are shared between the caller's thread and the timer
 * thread; a tick adds a second only while the flag is clear. onInvoke ties the helper to an
 * activity or fragment: ON_RESUME clears the pause flag, and ON_DESTROY sends a last report and
 * cancels the timer. Each report resets the count, so the server receives chunks of time rather
 * than a running total.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.helper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.common.service.IStudyCommonService;
import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频/音频任务类播放时，对任务观看的处理
 */
public class MediaAudioTaskWatchHelper implements LifecycleObserver {
    private Map<String, String> mFieldMaps = new HashMap<>();
    /**
     * Seconds counted since the last report; the timer thread increments it and every report
     * resets it to 0.
     */
    private int mWatchTime = 0;
    /**
     * Report threshold in ticks; with INTERVAL at 1000 ms, 120 ticks is two minutes.
     */
    private static final int WATCH_TIME_SUM = 120;//以两分钟为一个时间周期，统计时间

    private Timer mTimer;
    private static final int INTERVAL = 1000;
    /**
     * While true, ticks still fire but add nothing to mWatchTime.
     */
    private boolean isTimerStop;

    private IStudyCommonService mStudyCommonService;
    private int mCourseId;
    private CourseTaskBean mCourseTask;

    /**
     * courseTask must be set on the builder, because every report reads its id.
     */
    public MediaAudioTaskWatchHelper(Builder builder) {
        this.mStudyCommonService = new StudyCommonServiceImpl();
        this.mCourseId = builder.courseId;
        this.mCourseTask = builder.courseTask;
    }

    /**
     * Registers for lifecycle callbacks and starts counting from zero at once.
     */
    public void onInvoke(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);
        start();
    }

    public void onInvoke(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
        start();
    }

    /**
     * Clears the pause that finish() sets, so counting continues when the host returns to the
     * foreground; a timer cancelled by stop() is not recreated here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        isTimerStop = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {

    }

    /**
     * Sends the seconds counted so far and cancels the timer, so no ticks run after the host is
     * gone.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        stop();
        destroyTimer();
    }

    public void start() {
        mWatchTime = 0;
        startTimer();
    }

    /**
     * For example, stopping after 45 counted seconds cancels the timer, reports watchTime 45, and
     * restarts the count at 0.
     */
    public void stop() {
        isTimerStop = true;
        destroyTimer();
        //清除或者暂停的时候，直接上传
        watch();
        mWatchTime = 0;
    }

    /**
     * A new timer is created only after stop() has cancelled the old one; otherwise clearing the
     * flag lets the running timer count again.
     */
    public void resume() {
        //继续计时
        isTimerStop = false;
        if (mTimer == null) startTimer();
    }

    /**
     * Unlike stop(), this keeps the timer and only pauses it, so resume() or ON_RESUME can
     * continue counting.
     */
    public void finish() {
        isTimerStop = true;
        watch();
        mWatchTime = 0;
    }

    /**
     * Ticks start with no delay, so the first second is counted at once; a cancelled Timer cannot
     * take new tasks, which is why destroyTimer() nulls the field.
     */
    protected void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimer.schedule(new TimerTask() {
            public void run() {
                if (!isTimerStop) {
                    ++mWatchTime;
                    // Ticks 1 to 120 raise the count to 120, which is reported as watchTime 120
                    // and reset, so the next report comes 120 ticks later.
                    if (mWatchTime == WATCH_TIME_SUM) {
                        watch();
                        mWatchTime = 0;
                    }
                }
            }
        }, 0, INTERVAL);
    }

    protected void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The map is cleared first because one instance is reused for every report; the count is sent
     * as a string, and the reply's result is stored back on the task bean.
     */
    private void watch() {
        mFieldMaps.clear();
        mFieldMaps.put("watchTime", mWatchTime + "");
        //上传任务状态
        mStudyCommonService.setCourseTaskDoing(ApiTokenUtils.getToken(), mCourseId, mCourseTask.id, mFieldMaps)
                .subscribe(
                        new BaseSubscriber<TaskEvent>() {
                            @Override
                            public void onNext(TaskEvent event) {
                                mCourseTask.result = event.getResult();
                            }
                        }
                );
    }

    public static class Builder {
        private int courseId;
        private CourseTaskBean courseTask;


        public MediaAudioTaskWatchHelper.Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }


        public MediaAudioTaskWatchHelper.Builder setCourseTask(CourseTaskBean courseTask) {
            this.courseTask = courseTask;
            return this;
        }

        public MediaAudioTaskWatchHelper build( ) {
            return new MediaAudioTaskWatchHelper(this);
        }
    }
}
