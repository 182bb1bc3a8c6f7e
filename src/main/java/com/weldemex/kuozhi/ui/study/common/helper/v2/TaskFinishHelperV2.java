/*
 * Tracks study time for one course task and reports it to the server, extending the base finish
 * rules with real recording. On the first onResume it opens a study session, stores the returned
 * flow sign per user in the Room database, and starts a general timer plus, for video or audio, a
 * media timer. Each timer's listener uploads the duration that timer has accumulated. mTaskEvent
 * holds the open session and gates every upload. isUploadData, STUDY_STATUS and STUDY_ReActive are
 * shared flags changed by playback calls and by server denials. Finish requests reuse the
 * session's flow sign, so onResume must have succeeded before progress or completion reach the
 * server.
 */
package com.weldemex.kuozhi.ui.study.common.helper.v2;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;
import com.weldemex.kuozhi.bean.study.common.db.TaskSignDB;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

public class TaskFinishHelperV2 extends BaseTaskFinishHelperV2 {

    // 间隔时间
    private static final int INTERVAL = 1000;
    // 累计多少秒上传一次数据
    private static final int TIME_SUM = 60;
    /**
     * Null when the constructor found no token or user; startAllTimer and stopAllTimer then skip
     * it.
     */
    private TaskDoingTimer mTaskDoingTimer;

    /**
     * Created only when mType is "video" or "audio".
     */
    private TaskDoingTimer mTaskMediaDoingTimer;

    /**
     * Set only after a start request succeeds while the helper is not destroyed, and cleared by
     * onDestroy. While it is null, each upload returns without a request.
     */
    private TaskEvent mTaskEvent;

    /**
     * Cleared before the start request and restored on error, so a repeated onResume never sends a
     * second start but can retry after a failure.
     */
    private boolean isCallStartEvent = true;

    /**
     * Turned off after a kick_previous denial so timer ticks stop uploading; continuePlay turns it
     * back on.
     */
    private boolean isUploadData = true;

    /**
     * Sent with every progress upload. It starts at 0, and continuePlay or a kick_previous denial
     * set it to 1; nothing in this class sets it back to 0.
     */
    private int STUDY_STATUS = 0;

    private int STUDY_ReActive = 0;

    private boolean isDestroyed = false;

    private int userId;

    /**
     * Read once at construction, so a later change of the app token is not seen.
     */
    private String token = WeldemexApp.app.token;

    /**
     * Last flow sign stored for this user and sent with the start request; it is the empty string
     * when no row exists.
     */
    private String mLastSign;

    // 定时上传数据
    private TaskDoingEventListener mTaskDoingEventListener = new TaskDoingEventListener() {
        @Override
        public void onTaskDoingEvent() {
            LogUtils.d("TaskFinishHelperV2 onTaskDoingEvent task " + mCourseTask.id);
            // Drops ticks that arrive before a session exists, after destroy, or while uploads are
            // switched off.
            if (mTaskEvent == null || mTaskEvent.record == null) {
                return;
            }
            if (!isUploadData) {
                return;
            }
            setCourseTaskDoing();
        }
    };

    // 定时上传音视频数据
    private TaskDoingEventListener mTaskMediaDoingEventListener = new TaskDoingEventListener() {
        @Override
        public void onTaskDoingEvent() {
            LogUtils.d("TaskFinishHelperV2 onTaskDoingEvent task media " + mCourseTask.id);
            if (mTaskEvent == null || mTaskEvent.record == null) {
                return;
            }
            if (!isUploadData) {
                return;
            }

            setCourseTaskDoingForMedia();
        }
    };

    /**
     * The stored sign is read synchronously here. Without a token or user, userId stays 0,
     * mLastSign stays null and no timers exist.
     */
    public TaskFinishHelperV2(Builder builder) {
        super(builder);
        User userInfo = ApiTokenUtils.getUserInfo();
        if (!StringUtils.isEmpty(token) && userInfo != null) {
            userId = userInfo.id;
            TaskSignDB taskSignDB = getTaskSignDB();
            mLastSign = taskSignDB != null ? taskSignDB.sign : "";
            initTimer();
        }
    }

    private void initTimer() {
        mTaskDoingTimer = new TaskDoingTimer(INTERVAL, TIME_SUM, mTaskDoingEventListener);
        // Uses the Builder's type, not mCourseTask.type, to choose the media timer.
        if (StringUtils.equals("video", mType) || StringUtils.equals("audio", mType)) {
            mTaskMediaDoingTimer = new TaskDoingTimer(INTERVAL, TIME_SUM, mTaskMediaDoingEventListener);
        }
    }

    private void startAllTimer() {
        if (mTaskDoingTimer != null) {
            mTaskDoingTimer.start();
        }
        if (mTaskMediaDoingTimer != null) {
            mTaskMediaDoingTimer.start();
        }
    }

    private void stopAllTimer() {
        if (mTaskDoingTimer != null) {
            mTaskDoingTimer.stop();
        }
        if (mTaskMediaDoingTimer != null) {
            mTaskMediaDoingTimer.stop();
        }
    }

    @Override
    public void onResume() {
        // The first resume opens the session. Later resumes only resume the general timer, and the
        // media timer waits for resumePlay.
        if (mTaskEvent == null) {
            start();
        } else if (mTaskDoingTimer != null) {
            mTaskDoingTimer.resume();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d("TaskFinishHelperV2 onDestroy " + mCourseTask.id);
        // The flag lets a start response that arrives later save its sign without starting timers
        // or reviving mTaskEvent.
        isDestroyed = true;
        stopAllTimer();
        mTaskEvent = null;
    }

    /**
     * Stops both timers, then passes isUploadTimer on to each timer's pause.
     */
    public void pause(boolean isUploadTimer) {
        LogUtils.d("TaskFinishHelperV2 pause " + mCourseTask.id);
        stopAllTimer();
        if (mTaskDoingTimer != null) {
            mTaskDoingTimer.pause(isUploadTimer);
        }
        if (mTaskMediaDoingTimer != null) {
            mTaskMediaDoingTimer.pause(isUploadTimer);
        }
    }

    @Override
    public void resumePlay() {
        LogUtils.d("TaskFinishHelperV2 resumePlay " + mCourseTask.id);
        if (mTaskMediaDoingTimer != null) {
            mTaskMediaDoingTimer.resume();
        }
    }

    @Override
    public void continuePlay() {
        LogUtils.d("TaskFinishHelperV2 continuePlay " + mCourseTask.id);
        isUploadData = true;
        // Re-enables uploads and marks the next uploads with both flags set to 1 before resuming
        // the media timer.
        STUDY_STATUS = 1;
        STUDY_ReActive = 1;
        resumePlay();
    }

    @Override
    public void pausePlay(boolean isUploadTimer) {
        LogUtils.d("TaskFinishHelperV2 pausePlay " + mCourseTask.id + "->isUploadData: " + isUploadTimer);
        if (mTaskMediaDoingTimer != null) {
            mTaskMediaDoingTimer.pause(isUploadTimer);
        }
    }

    @Override
    public void finishPlay() {
        LogUtils.d("TaskFinishHelperV2 finishPlay " + mCourseTask.id);
        // Pauses the media timer with false before recording completion, which bypasses the type
        // checks in finish().
        pausePlay(false);
        stickyFinish();
    }

    private void start() {
        LogUtils.d("TaskFinishHelperV2 start " + mCourseTask.id);
        if (!isCallStartEvent) {
            return;
        }
        isCallStartEvent = false;
        mStudyCommonService.setCourseTaskStartV2(token, mCourseId, mCourseTask.id, mLastSign).subscribe(new SimpleSubscriber<TaskEvent>() {
            @Override
            public void onSuccess(TaskEvent taskEvent) {
                LogUtils.d("TaskFinishHelperV2 start onSuccess ");
                // The sign is saved even if the helper was destroyed meanwhile, so the next start
                // for this user sends it. Timers start before mTaskEvent is set; the listeners
                // ignore ticks until it is.
                saveTaskSignDB(taskEvent.record.getFlowSign());
                if (isDestroyed) {
                    return;
                }
                startAllTimer();
                mTaskEvent = taskEvent;
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                isCallStartEvent = true;
            }
        });
    }

    @Override
    protected void onDoingRecord() {
        LogUtils.d("TaskFinishHelperV2 onDoingRecord ");
        setCourseTaskDoing();
    }

    private void setCourseTaskDoing() {
        LogUtils.d("TaskFinishHelperV2 setCourseTaskDoing ");
        if (mTaskEvent == null || mTaskEvent.record == null) {
            return;
        }
        // On success the general duration is reset to 0, so each upload carries only the time
        // since the last accepted one; no reset happens here on error.
        mStudyCommonService.setCourseTaskDoingV2(token, mCourseId, mCourseTask.id, mTaskEvent.record.getFlowSign(), mTaskDoingTimer.getDuration(), STUDY_STATUS, STUDY_ReActive).subscribe(new SimpleSubscriber<TaskEvent>() {
            @Override
            public void onSuccess(TaskEvent taskEvent) {
                LogUtils.d("TaskFinishHelperV2 setCourseTaskDoing onSuccess");
                mTaskDoingTimer.setDuration(0);
                // A denial is posted on EventBus with code 52 and the result is not applied. For
                // kick_previous, uploads also stop and the media timer is paused.
                if (taskEvent.learnControl != null && !taskEvent.learnControl.isAllowLearn()) {
                    EventBus.getDefault().post(new MessageEvent<>(taskEvent.learnControl, 52));
                    if (taskEvent.learnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                        isUploadData = false;
                        STUDY_STATUS = 1;
                        STUDY_ReActive = 1;
                        pausePlay(false);
                    }
                    return;
                }
                if (StringUtils.equals(taskEvent.getResult().status, "finish")) {
                    // onFinish fires only on the change to finished: a local "start" with a server
                    // "finish" triggers it once, and storing the result below keeps later "finish"
                    // replies from repeating it.
                    if (!StringUtils.equals(mCourseTask.result.status, "finish")) {
                        mActionListener.onFinish(taskEvent);
                    }
                } else if (StringUtils.equals(taskEvent.getResult().status, "start")) {
                    mActionListener.onDoing(taskEvent);
                }
                mCourseTask.result = taskEvent.getResult();
            }
        });
    }

    private void setCourseTaskDoingForMedia() {
        LogUtils.d("TaskFinishHelperV2 setCourseTaskDoingForMedia ");
        // The listener has already checked mTaskEvent for null before calling this.
        if (mTaskEvent.record == null) {
            return;
        }
        mStudyCommonService.setCourseTaskMediaDoingV2(token, mCourseId, mCourseTask.id, mTaskEvent.record.getFlowSign(), mTaskMediaDoingTimer.getDuration(), STUDY_STATUS, STUDY_ReActive).subscribe(new SimpleSubscriber<TaskEvent>() {
            @Override
            public void onSuccess(TaskEvent taskEvent) {
                LogUtils.d("TaskFinishHelperV2 setCourseTaskDoingForMedia onSuccess");
                // Only the media duration is reset; the reply's result is not applied to
                // mCourseTask and triggers no listener.
                mTaskMediaDoingTimer.setDuration(0);
                if (taskEvent.learnControl != null && !taskEvent.learnControl.isAllowLearn()) {
                    return;
                }
            }
        });
    }

    private TaskSignDB getTaskSignDB() {
        // Looked up by userId alone, so one sign is kept per user across all tasks.
        return RoomDatabase.getInstance().getTaskSignDao().getById(userId);
    }

    private void saveTaskSignDB(String sign) {
        RoomDatabase.getInstance().getTaskSignDao().save(new TaskSignDB(userId, sign));
    }

    @Override
    protected void onFinishRecord() {
        LogUtils.d("TaskFinishHelperV2 onFinishRecord ");
        // A missing task or listener throws. An already finished task, or no open session, returns
        // silently with no request.
        if (mCourseTask == null) {
            throw new RuntimeException("CourseTask is null");
        }
        if (mActionListener == null) {
            throw new RuntimeException("actionListener cannot be null!");
        }
        if (mCourseTask.isFinished()) {
            return;
        }
        if (mTaskEvent == null || mTaskEvent.record == null) {
            return;
        }
        String flowSign = mTaskEvent.record.getFlowSign();
        // Sends 0 when no general timer exists.
        int duration = mTaskDoingTimer == null ? 0 : mTaskDoingTimer.getDuration();
        mStudyCommonService.setCourseTaskFinishV2(token, mCourseId, mCourseTask.id, flowSign, duration).subscribe(new SimpleSubscriber<TaskEvent>() {
            @Override
            public void onSuccess(TaskEvent taskEvent) {
                LogUtils.d("TaskFinishHelperV2 onFinishRecord onSuccess");
                // A "finish" reply opens the finish dialog, while "start" reports progress; either
                // way the result replaces the task's local result.
                if (StringUtils.equals(taskEvent.getResult().status, "finish")) {
                    mActionListener.onShowFinishDialog(taskEvent);
                } else if (StringUtils.equals(taskEvent.getResult().status, "start")) {
                    mActionListener.onDoing(taskEvent);
                }
                mCourseTask.result = taskEvent.getResult();
            }
        });
    }

    @Override
    public void onStop() {

    }


    /**
     * Public fields are read directly by the base constructor. Building also reads the stored sign
     * and creates the timers through the constructor.
     */
    public static class Builder {
        public int courseId;
        public CourseTaskBean courseTask;
        public int enableFinish;
        public double score;
        public String type;
        public TaskFinishHelper.ActionListener actionListener;

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setCourseTask(CourseTaskBean courseTask) {
            this.courseTask = courseTask;
            return this;
        }

        public Builder setEnableFinish(int enableFinish) {
            this.enableFinish = enableFinish;
            return this;
        }

        public Builder setScore(double score) {
            this.score = score;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setActionListener(TaskFinishHelper.ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public TaskFinishHelperV2 build() {
            return new TaskFinishHelperV2(this);
        }
    }
}
