/*
 * Decides whether a course task counts as finished and leaves recording that result to subclasses.
 * The constructor copies settings from a TaskFinishHelper.Builder, and finish() then branches on
 * the task type. Most types finish only when the enable flag equals 1 and otherwise show a toast
 * naming the requirement. Test papers compare the stored score with a pass mark. Results go
 * through the protected hooks onFinishRecord and onDoingRecord, which are empty here like the
 * lifecycle and playback methods, so behaviour comes from overriding them.
 */
package com.weldemex.kuozhi.ui.study.common.helper.v2;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.common.service.IStudyCommonService;
import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;

import java.util.Timer;

public class BaseTaskFinishHelper {

    public static final String START = "start";
    public static final String DOING = "doing";
    public static final String FINISH = "finish";


    private TaskFinishHelper.Builder mBuilder;
    protected IStudyCommonService mStudyCommonService = new StudyCommonServiceImpl();

    protected int mEnableFinish;
    protected int mCourseId;
    protected CourseTaskBean mCourseTask;
    protected double mScore;
    protected String mType;

    protected String mSign;

    protected Timer mTimer;

    protected TaskFinishHelper.ActionListener mActionListener;

    /**
     * Copies the builder's settings once, so enableFinish, courseId, score and type do not follow
     * later builder changes; only the listener can be replaced afterwards, through
     * setActionListener.
     */
    public BaseTaskFinishHelper(TaskFinishHelper.Builder builder, Context context) {
        mBuilder = builder;
        mEnableFinish = builder.enableFinish;
        mCourseId = builder.courseId;
        mCourseTask = builder.courseTask;
        mScore = builder.score;
        mType = builder.type;
        mActionListener = builder.actionListener;
    }

    public void setActionListener(TaskFinishHelper.ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public TaskFinishHelper.ActionListener getActionListener() {
        return mActionListener;
    }

    /**
     * Returns true only when a switch branch calls onFinishRecord directly. A test paper can reach
     * onFinishRecord through stickyFinish yet still returns false. A type not listed returns false
     * with no toast. mCourseTask and its activity are dereferenced without checks.
     */
    public boolean finish() {
        switch (mCourseTask.type) {
            case "doc":
            case "text":
                // A flag of 1 means the requirement is met; any other value keeps the task open
                // and shows the limit with finishDetail inserted.
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                }
                String ppt_out = StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail);
                ToastUtils.showLong(ppt_out);
                break;
            case "video":
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                }
                //如果是按照时长完成,那么显示时长
                String videoTaskFinishLimit = "time".equalsIgnoreCase(mCourseTask.activity.finishType) ? StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail) : StringUtils.getString(R.string.video_task_finish_limit);
                // The message carries finishDetail only when finishType is "time", compared
                // ignoring case; otherwise the fixed video message is shown.
                ToastUtils.showLong(videoTaskFinishLimit);
                break;
            case "audio":
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                }
                String audioTaskFinishLimit = StringUtils.getString(R.string.audio_task_finish_limit);
                ToastUtils.showLong(audioTaskFinishLimit);
                break;
            // A live task is judged only once its replay status is videoGenerated; before that it
            // shows nothing and finish() returns false.
            case "live":
                // 直播回放已生成时，按视频任务处理
                if (StringUtils.equals(mCourseTask.activity.replayStatus, "videoGenerated")) {
                    if (mEnableFinish == 1) {
                        onFinishRecord();
                        return true;
                    }
                    //如果是按照时长完成,那么显示时长
                    String liveTaskFinishLimit = "time".equalsIgnoreCase(mCourseTask.activity.finishType) ? StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail) : StringUtils.getString(R.string.video_task_finish_limit);
                    ToastUtils.showLong(liveTaskFinishLimit);
                }
                break;
            case "ppt":
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                }
                //如果是按照时长完成,那么显示时长
                String pptTaskFinishLimit = "time".equalsIgnoreCase(mCourseTask.activity.finishType) ? StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail) : StringUtils.getString(R.string.ppt_task_finish_limit);
                ToastUtils.showLong(pptTaskFinishLimit);
                break;
            // Homework and exercises are recorded as finished on every call, whatever the enable
            // flag.
            case "homework":
            case "exercise":
                onFinishRecord();
                return true;
            case "testpaper":
                String finishType = mCourseTask.activity.finishType;
                // A finish type other than submit or score neither finishes nor records progress.
                if (StringUtils.equals(finishType, "submit")) {
                    stickyFinish();
                } else if (StringUtils.equals(finishType, "score")) {
                    // The pass mark is compared inclusively: with finishDetail "60", a score of 60
                    // finishes through stickyFinish, while 59.5 records progress through doing().
                    if (mScore >= Double.valueOf(mCourseTask.activity.finishDetail)) {
                        stickyFinish();
                    } else {
                        doing();
                    }
                }
                break;
            case "discuss":
            case "download":
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                }
                ToastUtils.showLong(R.string.finish_requirement);
                break;

        }
        return false;
    }

    public void onResume() {

    }

    protected void doing() {
        onDoingRecord();
    }

    /**
     * A caller can use this to record the finish without the type checks in finish().
     */
    public void stickyFinish() {
        onFinishRecord();
    }

    public void onDestroy() {

    }

    public void onStop() {

    }

    /**
     * Empty hook that finish(), stickyFinish() and doing()'s counterpart route results to;
     * subclasses supply the recording.
     */
    protected void onFinishRecord() {

    }

    protected void onDoingRecord() {

    }

    public void continuePlay() {

    }

    public void pausePlay(boolean isUploadTimer) {

    }

    public void resumePlay() {

    }

    public void finishPlay() {

    }
}
