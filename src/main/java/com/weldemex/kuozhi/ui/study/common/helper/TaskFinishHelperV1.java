/*
 * Reports study progress on one course task to the server while its screen is in use. Resuming
 * clears the stored lastTime, calls doing() at once and starts a timer that calls it every 60
 * seconds. Stopping, or destroying for the "audio" type, calls doing() once more and cancels the
 * timer. Each "doing" reply stores the server's lastTime, which the next "doing" request sends
 * back, and updates the cached task result. A separate finish request marks the task done and asks
 * the listener to show a finish dialog.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.study.common.helper.v2.BaseTaskFinishHelper;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskFinishHelperV1 extends BaseTaskFinishHelper {
    /**
     * Milliseconds, used both as the first delay and as the repeat period, so the first timed
     * report comes 60 s after resume.
     */
    private static final int INTERVAL = 60 * 1000;
    private String mLastTime = ""; // 最后学习时间戳
    /**
     * Shared by every "doing" request and cleared before each, so a lastTime from an earlier
     * request never carries over.
     */
    private Map<String, String> mFieldMaps = new HashMap<>();

    public TaskFinishHelperV1(TaskFinishHelper.Builder builder, Context context) {
        super(builder, context);
    }

    @Override
    public void onResume() {
        // Cleared so the first report after resuming is sent without a lastTime field.
        mLastTime = "";
        doing();
        startTimer();
    }

    @Override
    public void onStop() {
        // For "audio" the timer keeps running after stop; its last report and cancel happen in
        // onDestroy instead.
        if (!StringUtils.equals("audio", mType)) {
            doing();
            destroyTimer();
        }
    }

    @Override
    public void onDestroy() {
        if (StringUtils.equals("audio", mType)) {
            doing();
            destroyTimer();
        }
    }

    @Override
    protected void onDoingRecord() {
        if (mCourseTask == null) {
            throw new RuntimeException("CourseTask is null");
        }
        if (mActionListener == null) {
            throw new RuntimeException("actionListener cannot be null!");
        }

        setTaskResult("doing")
                .subscribe(new BaseSubscriber<TaskEvent>() {
                    @Override
                    public void onNext(TaskEvent taskEvent) {
                        mLastTime = taskEvent.lastTime;
                        if (StringUtils.equals(taskEvent.getResult().status, "finish")) {
                            // Checked before the cached result is overwritten, so onFinish fires
                            // only when the task first turns finished, not on later replies.
                            if (!StringUtils.equals(mCourseTask.result.status, "finish")) {
                                mActionListener.onFinish(taskEvent);
                            }
                            mCourseTask.result = taskEvent.getResult();
                        } else if (StringUtils.equals(taskEvent.getResult().status, "start")) {
                            mActionListener.onDoing(taskEvent);
                            mCourseTask.result = taskEvent.getResult();
                        }
                    }
                });
    }

    @Override
    protected void onFinishRecord() {
        if (mCourseTask == null) {
            throw new RuntimeException("CourseTask is null");
        }
        if (mActionListener == null) {
            throw new RuntimeException("actionListener cannot be null!");
        }
        // An already finished task sends no request and triggers no callback.
        if (mCourseTask.isFinished()) {
            return;
        }
        setTaskResult("finish")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TaskEvent>() {
                    @Override
                    public void onNext(TaskEvent taskEvent) {
                        mCourseTask.result = taskEvent.getResult();
                        mLastTime = taskEvent.lastTime;
                        if (StringUtils.equals(taskEvent.getResult().status, "finish")) {
                            mActionListener.onShowFinishDialog(taskEvent);
                            mCourseTask.result = taskEvent.getResult();
                        } else if (StringUtils.equals(taskEvent.getResult().status, "start")) {
                            mActionListener.onDoing(taskEvent);
                            mCourseTask.result = taskEvent.getResult();
                        }
                    }
                });
    }

    /**
     * "doing" sends lastTime only when one was received; any other status goes to the finish
     * endpoint with no field map.
     */
    private Observable<TaskEvent> setTaskResult(String status) {
        if (StringUtils.equals(status, "doing")) {
            mFieldMaps.clear();
            if (!StringUtils.isEmpty(mLastTime)) {
                mFieldMaps.put("lastTime", mLastTime);
            }
            // 进度结算task
            return mStudyCommonService.setCourseTaskDoing(
                    ApiTokenUtils.getToken(), mCourseId, mCourseTask.id, mFieldMaps);
        } else {
            return mStudyCommonService.setCourseTaskFinish(ApiTokenUtils.getToken(), mCourseId, mCourseTask.id);
        }
    }

    protected void startTimer() {
        // Cancels any running timer first, so repeated resumes never leave two timers reporting.
        destroyTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the main thread.
                doing();
            }
        }, INTERVAL, INTERVAL); // 60s后， 每隔60s启动
    }

    private void destroyTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startTimer always builds a
            // new one.
            mTimer.cancel();
            mTimer = null;
        }
    }
}
