/*
 * Plays a lesson video through the cloud player of InnerCloudVideoPlayerFragment and reports
 * watching to a TaskFinishHelperV2. newInstance packs the task, lesson item, course project,
 * member flag and audio mode into arguments, plus the downloaded resource number for offline play.
 * onCreate builds and registers the finish helper. initView marks cached playback, sets an
 * audio-mode cover and starts a remaining-time limit when the lesson has one. Player and control
 * callbacks then pass play, pause, finish and continue to the helper.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.v2.TaskFinishHelperV2;
import com.weldemex.kuozhi.ui.study.common.helper.v2.TaskFinishHolder;
import com.weldemex.kuozhi.ui.study.common.widget.dialog.TaskFinishDialog;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.tasks.audio.helper.MediaRemainTimeHelper;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 课时视频（云播放）：在 InnerCloudVideoPlayerFragment 之上加上任务完成、剩余观看时长、随堂问进度与听课模式
 */
public class CloudLessonVideoPlayerFragment extends InnerCloudVideoPlayerFragment
        implements IVideoPlayerFragment, CourseProjectActivity.TaskFinishListener {

    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private LessonItemBean mLessonItem;
    private TaskFinishHelperV2 mTaskFinishHelper;
    private MediaRemainTimeHelper mRemainTimeHelper;

    /**
     * @param localPlay -1 播放已下载的资源，0 Wi-Fi 在线，1 移动网络在线
     */
    public static CloudLessonVideoPlayerFragment newInstance(CourseTaskBean task, LessonItemBean lessonItem, CourseProject courseProject,
                                                             boolean isCourseMember, int localPlay, boolean isAudioMode) {
        // Of the localPlay values, only -1 is checked. With a logged-in user it looks up the
        // downloaded record for this task and stores its resNo if one is found; 0 and 1 leave
        // nothing in the arguments.
        Bundle args = new Bundle();
        args.putInt("lessonId", task.id);
        args.putInt("courseId", courseProject.id);
        // is_preview is 0 for course members and 1 otherwise.
        args.putInt("is_preview", isCourseMember ? 0 : 1);
        User user = ApiTokenUtils.getUserInfo();
        if (localPlay == -1 && user != null) {
            DownloadTaskDbModel cache = LessonDownloadSupport.queryM3U8ModelForFinish(user.id, task.id);
            if (cache != null) {
                args.putString("resNo", cache.resNo);
            }
        }
        args.putSerializable("course_task", task);
        args.putSerializable("lesson_item", lessonItem);
        args.putSerializable("course_project", courseProject);
        args.putBoolean("audio_mode", isAudioMode);
        CloudLessonVideoPlayerFragment fragment = new CloudLessonVideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mCourseTask = (CourseTaskBean) args.getSerializable("course_task");
        mLessonItem = (LessonItemBean) args.getSerializable("lesson_item");
        mCourseProject = (CourseProject) args.getSerializable("course_project");
        // Removing first drops any helper still registered under the same task id before the new
        // one is added below.
        TaskFinishHolder.remove(mCourseTask.id);
        mTaskFinishHelper = new TaskFinishHelperV2.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mCourseTask)
                .setEnableFinish(mCourseProject.enableFinish)
                .setType("video")
                .setActionListener(new TaskFinishActionHelper() {
                    @Override
                    public void onShowFinishDialog(TaskEvent taskEvent) {
                        // The type 4 event carrying the task is posted every time. The dialog
                        // appears only when the course's enableFinish is 0 and the fragment is
                        // still added.
                        EventBus.getDefault().post(new MessageEvent<>(mCourseTask, 4));
                        if (mCourseProject.enableFinish == 0 && isAdded()) {
                            TaskFinishDialog.newInstance(taskEvent, mCourseTask, mCourseProject)
                                    .show(getChildFragmentManager(), "TaskFinishDialog");
                        }
                    }
                })
                .build();
        // The helper is resumed before it is registered in TaskFinishHolder.
        mTaskFinishHelper.onResume();
        TaskFinishHolder.add(mCourseTask.id, mTaskFinishHelper);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // A resNo argument exists only when newInstance found a downloaded record, so its presence
        // marks cached playback.
        if (getArguments().getString("resNo") != null) {
            setCached(true);
        }
        // In audio mode the video area is covered by centred white text showing the lesson title.
        TextView audioCover = new TextView(getContext());
        audioCover.setText(mLessonItem.title);
        audioCover.setTextColor(0xFFFFFFFF);
        audioCover.setGravity(Gravity.CENTER);
        setAudioCover(audioCover);
        setAudioOn(getArguments().getBoolean("audio_mode"));
        // Only a non-null remainTime starts the limit. The string is parsed as an integer, so a
        // non-numeric value throws.
        if (mLessonItem.remainTime != null) {
            mRemainTimeHelper = new MediaRemainTimeHelper.Builder()
                    .setRemainTime(Integer.parseInt(mLessonItem.remainTime))
                    .setRemainTimeListener(() -> {
                        // When the limit is reached, playback pauses and an alert appears whose
                        // confirm button just dismisses it.
                        pause();
                        ESAlertDialog.newInstance("提示", getString(R.string.lesson_had_reached_hint), "确定", null)
                                .setConfirmListener(DialogFragment::dismiss)
                                .show(getChildFragmentManager(), "ESAlertDialog");
                    }).setType("video").build();
            mRemainTimeHelper.onInvoke(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskFinishHelper.onDestroy();
    }

    @Override
    public void doFinish() {
        mTaskFinishHelper.finish();
    }

    @Override
    public void onControlPlayStatusChange(boolean playing) {
        super.onControlPlayStatusChange(playing);
        if (playing) {
            // A play from the controls resumes tracking. A pause calls pausePlay(true), the same
            // value that pause(false) passes.
            mTaskFinishHelper.resumePlay();
        } else {
            mTaskFinishHelper.pausePlay(true);
        }
    }

    @Override
    public void onPlayerPlaying() {
        super.onPlayerPlaying();
        mTaskFinishHelper.resumePlay();
    }

    @Override
    public void onPlayerFinish() {
        super.onPlayerFinish();
        mTaskFinishHelper.finishPlay();
    }

    @Override
    public void onControlPlayerProgressChanging(int progress) {
        super.onControlPlayerProgressChanging(progress);
        // Only a LessonVideoPlayerActivity host receives progress updates, scaled by 1000, so 12
        // becomes 12000.
        if (getActivity() instanceof LessonVideoPlayerActivity) {
            ((LessonVideoPlayerActivity) getActivity()).mediaProgressUpdating(progress * 1000);
        }
    }

    @Override
    public void continuePlay() {
        // The helper is told first, and then playback restarts.
        mTaskFinishHelper.continuePlay();
        play();
    }

    @Override
    public void play(int position) {
        // The seek position is set before play, so playback starts from it.
        setSeekPosition(position);
        play();
    }

    @Override
    public void pause(boolean clear) {
        pause();
        // The flag is inverted: pause(true) calls pausePlay(false), and pause(false) calls
        // pausePlay(true).
        mTaskFinishHelper.pausePlay(!clear);
    }
}
