/*
 * Shows an audio task's text document with playback controls that drive a bound player service.
 * The service is either CloudPlayerService or the local AudioPlayerService, chosen by
 * CloudSupportHelper.isSupportPasSCloudPlayer(). init reads the task and course from the launching
 * Intent, asks the presenter to load the document and the lesson list, binds the service, and
 * wires up the task-finish helpers and the remaining-time watcher. Player events reach
 * onMediaPlayerEvent and are re-sent as message codes to ProgressHandler, which updates the time
 * labels, seek bar and play icon, and in mode 2 moves on to the next audio task. Cloud service
 * times are used as they are, while local service times are divided or multiplied by 1000 at every
 * conversion.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.kuozhi.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.kuozhi.ui.cloud.player.service.ICloudPlayerService;
import com.weldemex.kuozhi.ui.cloud.player.service.IPlayServiceBinder;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.study.common.helper.v2.TaskFinishHelperV2;
import com.weldemex.kuozhi.ui.study.common.helper.v2.TaskFinishHolder;
import com.weldemex.kuozhi.ui.study.common.widget.dialog.TaskFinishDialog;
import com.weldemex.kuozhi.ui.study.tasks.audio.helper.MediaAudioTaskWatchHelper;
import com.weldemex.kuozhi.ui.study.tasks.audio.helper.MediaRemainTimeHelper;
import com.weldemex.kuozhi.ui.widget.ESImageGetter;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.dialog.BottomMenuDialog;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.webview.html.EduTagHandler;
import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.service.AudioPlayerService;
import com.weldemex.videoplayer.service.IPlayerService;
import com.weldemex.videoplayer.service.PlayServiceBinder;
import com.weldemex.videoplayer.util.MediaEvent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.ConvertUtils;
import utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

public class AudioDocumentActivity extends ToolbarBaseActivity<AudioDocumentContract.Presenter>
        implements AudioDocumentContract.View, ICloudPlayCallback {
    /**
     * Flipped by the iv_audio_switch click; true means the audio panel and play button sit in
     * their original, untranslated positions.
     */
    boolean isPanelShow = true;
    /**
     * Read from the AUDIO_IS_PLAY extra, defaulting to false, and passed only to the presenter's
     * first document load.
     */
    boolean mAudioIsPlay;
    /**
     * Created in init only after both Intent extras are present, so player events are forwarded to
     * it from then on.
     */
    ProgressHandler mHandler;
    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnected; when the cloud player
     * is supported it is also an ICloudPlayerService, which isCloudService checks.
     */
    IPlayerService mAudioService;
    CourseProject mCourse;
    /**
     * Filled by onSaveLessonItems with only the items that carry a task; playNext walks it to find
     * the item after the current task.
     */
    List<CourseItemBean> mCourseItems;
    BottomMenuDialog mDialog;
    /**
     * Playback rate label source, first loaded from the stored player config and then replaced by
     * each speed dialog choice.
     */
    float mSpeed = 1.0f;
    CourseTaskBean mCourseTask;
    /**
     * Read from the REMAIN_TIME extra; zero or less means bindMediaRemainWatcher builds no
     * watcher.
     */
    int mRemainTime;
    /**
     * Used only when CompatibleUtils.isSupportVersion(18) is false; otherwise mTaskFinishHelperV2
     * is used and this stays null.
     */
    TaskFinishHelper mTaskFinishHelper;

    /**
     * Either taken from TaskFinishHolder by task id or built fresh in bindTaskFinishHelper.
     */
    private TaskFinishHelperV2 mTaskFinishHelperV2;

    MediaAudioTaskWatchHelper mMediaAudioTaskWatchHelper;
    MediaRemainTimeHelper mMediaRemainTimeHelper;
    private ISchoolService mSiteService = new SchoolServiceImpl();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.sb_controller_progress)
    SeekBar sbControllerProgress;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_play_mode)
    ESNewIconView ivPlayMode;
    @BindView(R.id.iv_play_back)
    ESNewIconView ivPlayBack;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_play_forward)
    ESNewIconView ivPlayForward;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.iv_audio_switch)
    ESNewIconView ivAudioSwitch;
    @BindView(R.id.rl_audio_panel)
    RelativeLayout rlAudioPanel;
    @BindView(R.id.tv_audio_document)
    TextView tvAudioDocument;
    @BindView(R.id.rl_no_audio_doc)
    RelativeLayout rlNoAudioDoc;
    @BindView(R.id.sv_audio_document)
    ScrollView svAudioDocument;
    @BindView(R.id.rl_audio_controller_panel)
    RelativeLayout rlAudioControllerPanel;
    @BindView(R.id.tv_finish_task)
    TextView tvFinishTask;
    @BindView(R.id.iv_back)
    TextView ivBack;

    /**
     * Extra keys shared by the launch overloads and read back in init.
     */
    private static final String COURSE_TASK = "course_task";
    private static final String COURSE = "course";
    private static final String AUDIO_IS_PLAY = "audio_is_play";
    private static final String REMAIN_TIME = "remain_time";

    /**
     * Without the play flag or remaining time, init falls back to false and 0, so no
     * remaining-time watcher is created.
     */
    public static void launch(Context context, CourseTaskBean task, CourseProject course) {
        context.startActivity(new Intent(context, AudioDocumentActivity.class)
                .putExtra(COURSE_TASK, task)
                .putExtra(COURSE, course)
        );
    }

    /**
     * The flag is forwarded to the presenter's first onLoadAudioDocument call.
     */
    public static void launch(Context context, CourseTaskBean task, CourseProject course, boolean audioIsPlay) {
        context.startActivity(new Intent(context, AudioDocumentActivity.class)
                .putExtra(COURSE_TASK, task)
                .putExtra(COURSE, course)
                .putExtra(AUDIO_IS_PLAY, audioIsPlay)
        );
    }

    /**
     * A remainTime above zero makes bindMediaRemainWatcher create a watcher that pauses the audio
     * and shows an alert when it fires.
     */
    public static void launch(Context context, CourseTaskBean task, CourseProject course, int remainTime) {
        context.startActivity(new Intent(context, AudioDocumentActivity.class)
                .putExtra(COURSE_TASK, task)
                .putExtra(COURSE, course)
                .putExtra(REMAIN_TIME, remainTime)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_audio_document);
        // init needs the content view set first because it writes to the bound views, for example
        // tvTitle and tvSpeed.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCourseTask may by now be a later task reached through playNext, so the sticky type-6
        // event carries the last task shown; being sticky, it also reaches subscribers that
        // register afterwards.
        if (mCourseTask != null) {
            EventBus.getDefault().postSticky(new MessageEvent(mCourseTask, 6));
        }
        if (mAudioService != null) {
            // Callback removal has to use the same interface that onServiceConnected used to add
            // it, so it checks the same CloudSupportHelper flag.
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                ((ICloudPlayerService) mAudioService).removeCallback(AudioDocumentActivity.this);
            } else {
                mAudioService.removeCallback(AudioDocumentActivity.this);
            }
        }
        // mConn is still null when init returned early on a missing extra, in which case nothing
        // was bound and unbinding is skipped.
        if (mConn != null) {
            unbindService(mConn);
        }

    }

    private void init() {
        mCourse = (CourseProject) getIntent().getSerializableExtra(COURSE);
        mCourseTask = (CourseTaskBean) getIntent().getSerializableExtra(COURSE_TASK);
        mAudioIsPlay = getIntent().getBooleanExtra(AUDIO_IS_PLAY, false);
        mRemainTime = getIntent().getIntExtra(REMAIN_TIME, 0);
        // Both checks return before the handler, presenter and service connection exist, leaving
        // the screen open with only a toast.
        if (mCourseTask == null) {
            ToastUtils.showShort("Task is null");
            return;
        }
        if (mCourse == null) {
            ToastUtils.showShort("Course is null");
            return;
        }
        mHandler = new ProgressHandler(this);
        mPresenter = new AudioDocumentPresenter(this, mCourse.id);
        // Loads the document for the launching task; the lesson list loaded next is what playNext
        // later relies on.
        mPresenter.onLoadAudioDocument(mCourseTask.id, mAudioIsPlay, 0);
        mPresenter.onLoadTasks();
        tvTitle.setText(mCourseTask.title);
        // The stored multiple is kept in mSpeed so the speed dialog opens at the current rate.
        mSpeed = mSiteService.getPlayerConfig().getMultiple();
        // The binder cast matches the service class chosen by the same flag in the bindService
        // call below; mixing them would throw ClassCastException.
        mConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                    IPlayServiceBinder mPlayServiceBinder = (IPlayServiceBinder) service;
                    mAudioService = (ICloudPlayerService) mPlayServiceBinder.getService();
                    ((ICloudPlayerService) mAudioService).addCallback(AudioDocumentActivity.this);
                } else {
                    PlayServiceBinder mPlayServiceBinder = (PlayServiceBinder) service;
                    mAudioService = mPlayServiceBinder.getService();
                    mAudioService.addCallback(AudioDocumentActivity.this);
                }
                // initAudioData reads time and length from the service, so it runs only once a
                // service is available.
                if (mAudioService != null) {
                    initAudioData();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                mAudioService = null;
            }

        };
        if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
            bindService(new Intent(this, CloudPlayerService.class), mConn, Context.BIND_AUTO_CREATE);
        } else {
            bindService(new Intent(this, AudioPlayerService.class), mConn, Context.BIND_AUTO_CREATE);
        }

        // A task counts as finished here only when its result exists and its status equals
        // "finish"; a null result shows the unfinished style.
        if (mCourseTask.result != null && StringUtils.equals(mCourseTask.result.status, "finish")) {
            setTaskFinishButtonBackground(true);
        } else {
            setTaskFinishButtonBackground(false);
        }
        // Finish helpers are bound before the remaining-time watcher; both depend on mCourse and
        // mCourseTask being set above.
        bindTaskFinishHelper();
        bindMediaRemainWatcher();
        mDialog = new BottomMenuDialog(this);
        // A chosen speed is shown, saved through setPlayerMultiple, and applied to the service
        // only if it is currently bound.
        mDialog.setOnClickListener(speed -> {
            mSpeed = speed;
            tvSpeed.setText(mSpeed + "x");
            mSiteService.setPlayerMultiple(speed);
            if (mAudioService != null) {
                mAudioService.setRate(speed);
            }
        });
        tvSpeed.setText(mSiteService.getPlayerConfig().getMultiple() + "X");
        mDialog.setSpeed(mSiteService.getPlayerConfig().getMultiple());

        // Mode 1 shows the single-play icon and any other value shows the loop icon; the mode
        // click below switches based on whether the mode is 2.
        if (mSiteService.getPlayerConfig().getMode() == 1) {
            ivPlayMode.setText(getString(R.string.font_play_single_mode));
        } else {
            ivPlayMode.setText(getString(R.string.font_play_circle_mode));
        }
        ivBack.setOnClickListener(view -> close());
    }

    @Override
    public void onReceiveMessage(MessageEvent message) {
        // Only type 52 is handled: a kick_previous deny reason closes this screen, and other
        // reasons or types are ignored.
        switch (message.getType()) {
            case 52:
                if (((TaskLearnControl) message.getMessageBody()).getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                    finish();
                    break;
                }
        }
    }

    /**
     * The instanceof test decides the time unit for every conversion; it is false while no service
     * is bound.
     */
    private boolean isCloudService() {
        return mAudioService != null && mAudioService instanceof ICloudPlayerService;
    }

    /**
     * Converts service times to whole seconds for the labels and seek bar; for example, a local
     * service reporting 65000 and 180000 gives a start label for 65 s, an end label for 180 s, and
     * a bar max of 180.
     */
    private void initAudioData() {
        int currentTime = (int) mAudioService.getTime() / (isCloudService() ? 1 : 1000);
        int songDuration = (int) mAudioService.getLength() / (!isCloudService() ? 1000 : 1);
        tvStartTime.setText(TimeUtils.convertSec2Min(currentTime));
        tvEndTime.setText(TimeUtils.convertSec2Min(songDuration));
        sbControllerProgress.setMax(songDuration);
        sbControllerProgress.setProgress(currentTime);
        sbControllerProgress.setSecondaryProgress(currentTime);
        // The seek is applied only when the user releases the thumb, turning bar seconds back into
        // service units, for example 42 becomes 42000 for the local service.
        sbControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(seekBar.getProgress());
                seekBar.setSecondaryProgress(seekBar.getProgress());
                mAudioService.seek(seekBar.getProgress() * (isCloudService() ? 1 : 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // The icon reflects the service state at bind time, which may already be playing from an
        // earlier screen.
        if (mAudioService.isPlaying()) {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.pause_circle));
        } else {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_circle));
        }
    }

    @OnClick({R.id.iv_play_mode, R.id.iv_play_back, R.id.iv_play, R.id.iv_play_forward, R.id.tv_speed, R.id.iv_audio_switch})
    public void onClick(View view) {
        // Skipping forward or back is ignored while paused; forward jumps 10 s unless that passes
        // the end. For example, with length 120000 and time 115000 on the local service, 120000 <=
        // 125000, so it seeks to 119000, one second before the end.
        if (R.id.iv_play_forward == view.getId()) {
            if (!mAudioService.isPlaying()) {
                return;
            }
            if (mAudioService.getLength() <= (int) mAudioService.getTime() + (isCloudService() ? 10 : 10000)) {
                mAudioService.seek((int) (mAudioService.getLength() - (!isCloudService() ? 1000 : 1)));
            } else {
                mAudioService.seek((int) mAudioService.getTime() + (!isCloudService() ? 10000 : 10));
            }
        } else if (R.id.iv_play_back == view.getId()) {
            if (!mAudioService.isPlaying()) {
                return;
            }
            // Back jumps 10 s, or goes to the start when fewer than 10 s have played; for example,
            // a local time of 8000 is at most 10000, so it seeks to 0.
            if (mAudioService.getTime() <= (isCloudService() ? 10 : 10000)) {
                mAudioService.seek(0);
            } else {
                mAudioService.seek((int) mAudioService.getTime() - (!isCloudService() ? 10000 : 10));
            }
        } else if (R.id.iv_play == view.getId()) {
            // Watchers are paused before the audio stops and resumed after it starts, so the
            // tracked study time follows actual playback.
            if (mAudioService.isPlaying()) {
                pauseWatcher();
                mAudioService.pause();
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_circle));
            } else if (!mAudioService.isPlaying()) {
                mAudioService.play();
                resumeWatcher();
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.pause_circle));
            }
        } else if (R.id.tv_speed == view.getId()) {
            mDialog.setSpeed(mSpeed);
            mDialog.show();
        } else if (R.id.iv_play_mode == view.getId()) {
            // Mode 2 switches to single play; any other mode switches to loop play, and the toast
            // and icon are updated to match.
            if (mSiteService.getPlayerConfig().getMode() == 2) {
                mSiteService.setPlayerSingle();
                ToastUtils.showShort(R.string.play_mode_single);
                ivPlayMode.setText(getString(R.string.font_play_single_mode));
            } else {
                mSiteService.setPlayerRecycle();
                ToastUtils.showShort(R.string.play_mode_circle_info);
                ivPlayMode.setText(getString(R.string.font_play_circle_mode));
            }
        } else if (R.id.iv_audio_switch == view.getId()) {
            // Hiding slides the panel down by its height minus ivAudioSwitch's bottom edge and
            // moves the play button up 64dp toward the horizontal centre. For example, with a
            // 1080px-wide screen, dp2px(32) at 96 and a 192px button, the button shifts 540 - 96 -
            // 96 = 348px.
            if (isPanelShow) {
                ivAudioSwitch.setText(getString(R.string.font_more));
                rlAudioPanel.animate().translationY(rlAudioPanel.getHeight() - ivAudioSwitch.getBottom()).setDuration(500);
                ivPlay.animate().translationX((getResources().getDisplayMetrics().widthPixels / 2) - ConvertUtils.dp2px(32) - (ivPlay.getWidth() / 2)).translationY(-ConvertUtils.dp2px(64)).setDuration(500);
            } else {
                ivAudioSwitch.setText(getString(R.string.font_less));
                rlAudioPanel.animate().translationY(ConvertUtils.dp2px(0)).setDuration(500);
                ivPlay.animate().translationX(0).translationY(0).setDuration(500);
            }
            // The flag is flipped after the animation starts, so the next click runs the opposite
            // branch.
            isPanelShow = !isPanelShow;
        }
    }

    @Override
    public void onShowAudioDocument(boolean show, String document) {
        // The document is HTML; ESImageGetter loads inline images into tvAudioDocument,
        // EduTagHandler handles extra tags, and LinkMovementMethod makes links tappable.
        if (show) {
            rlNoAudioDoc.setVisibility(View.GONE);
            tvAudioDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvAudioDocument.setText(Html.fromHtml(document, new ESImageGetter(getContext(), tvAudioDocument), new EduTagHandler()));
            tvAudioDocument.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // When show is false the document text is left untouched and only the empty-state
            // layout is shown.
            rlNoAudioDoc.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void onSaveLessonItems(List<CourseItemBean> lessons) {
        // Items without a task are removed through the iterator, because removing from the list
        // inside the loop would throw ConcurrentModificationException.
        mCourseItems = CourseItemBean.newCourseItems(lessons);
        for (Iterator<CourseItemBean> it = mCourseItems.iterator(); it.hasNext(); ) {
            CourseItemBean item = it.next();
            if (item.task == null) {
                it.remove();
            }
        }
    }

    @Override
    public void play(String url) {
        // Loading is dropped silently when the service is not yet bound.
        if (mAudioService != null) {
            mAudioService.loadMedia(new MediaWrapper(Uri.parse(url)));
        }
    }

    @Override
    public void loadPlayer(String resNo, String token) {
        // Builds the cloud player request from the resource number and token; the cast assumes the
        // bound service is the cloud one.
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo);
        builder.setToken(token);
        ((ICloudPlayerService) mAudioService).loadPlayer(builder);
    }

    /**
     * A finished task, or an unfinished one in a course with enableFinish 1, shows the first
     * label; otherwise the second label is shown with the grey unfinished background.
     */
    private void setTaskFinishButtonBackground(boolean isFinish) {
        String finishString = "学过了";
        if (isFinish) {
            tvFinishTask.setTextColor(mContext.getResources().getColor(R.color.disabled2_hint_color));
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_finish_button_bg));
            tvFinishTask.setText(finishString);
        } else {
            tvFinishTask.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_grey_bg));
            tvFinishTask.setText(mCourse.enableFinish == 1 ? finishString : "完成条件");
        }

    }

    /**
     * Called from init and again from playNext after mCourseTask changes, so the helpers always
     * follow the current task. On version-18 support a V2 helper is reused from TaskFinishHolder
     * or built new; otherwise the legacy helper and audio watcher are rebuilt.
     */
    private void bindTaskFinishHelper() {
        if (mCourse == null || mCourseTask == null) {
            return;
        }
        // A held V2 helper only gets a new action listener; a newly built one is started with
        // onResume.
        if (CompatibleUtils.isSupportVersion(18)) {
            mTaskFinishHelperV2 = TaskFinishHolder.get(mCourseTask.id);
            if (mTaskFinishHelperV2 != null) {
                mTaskFinishHelperV2.setActionListener(new TaskFinishActionHelper() {
                    @Override
                    public void onShowFinishDialog(TaskEvent taskEvent) {
                        // On a finish event the button turns to the finished style, and the dialog
                        // is shown only when enableFinish is 0.
                        setTaskFinishButtonBackground(true);
                        if (mCourse.enableFinish == 0) {
                            TaskFinishDialog mTaskFinishDialog = TaskFinishDialog.newInstance(taskEvent, mCourseTask, mCourse);
                            mTaskFinishDialog.show(getSupportFragmentManager(), "mTaskFinishDialog");
                        }
                    }
                });
            } else {
                //任务辅助类,防逃课
                TaskFinishHolder.remove(mCourseTask.id);
                // Replaces any held entry for this task id with a fresh audio-type helper.
                mTaskFinishHelperV2 = new TaskFinishHelperV2.Builder()
                        .setCourseId(mCourse.id)
                        .setCourseTask(mCourseTask)
                        .setEnableFinish(mCourse.enableFinish)
                        .setType("audio")
                        .setActionListener(new TaskFinishActionHelper() {
                            @Override
                            public void onShowFinishDialog(TaskEvent taskEvent) {
                                setTaskFinishButtonBackground(true);
                                if (mCourse.enableFinish == 0) {
                                    TaskFinishDialog mTaskFinishDialog = TaskFinishDialog.newInstance(taskEvent, mCourseTask, mCourse);
                                    mTaskFinishDialog.show(getSupportFragmentManager(), "mTaskFinishDialog");
                                }
                            }
                        })
                        .build();
                mTaskFinishHelperV2.onResume();
            }
        } else {
            // The previous legacy helper is destroyed first because playNext can call this again
            // for a new task.
            if (mTaskFinishHelper != null) {
                mTaskFinishHelper.onDestroy();
            }

            //任务辅助类,防逃课
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourse.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourse.enableFinish)
                    .setType("audio")
                    .setActionListener(new TaskFinishActionHelper() {
                        @Override
                        public void onShowFinishDialog(TaskEvent taskEvent) {
                            setTaskFinishButtonBackground(true);
                            if (mCourse.enableFinish == 0) {
                                TaskFinishDialog mTaskFinishDialog = TaskFinishDialog.newInstance(taskEvent, mCourseTask, mCourse);
                                mTaskFinishDialog.show(getSupportFragmentManager(), "mTaskFinishDialog");
                            }
                        }
                    }).build(this);
            mTaskFinishHelper.onInvoke(this);

            // The audio watch helper exists only on this legacy path, so pauseWatcher and
            // resumeWatcher skip it on the V2 path.
            bindMediaAudioTaskWatcher();
        }

        // Taps on an already finished task are ignored; otherwise whichever helper was created
        // asks to finish.
        tvFinishTask.setOnClickListener(view -> {
            if (mCourseTask == null || mCourseTask.isFinished()) {
                return;
            }
            if (mTaskFinishHelper != null) {
                mTaskFinishHelper.finish();
            }
            if (mTaskFinishHelperV2 != null) {
                mTaskFinishHelperV2.finish();
            }
        });
    }

    /**
     * Any running watcher is stopped before being replaced, so a task change never leaves two
     * running.
     */
    private void bindMediaAudioTaskWatcher() {
        if (mMediaAudioTaskWatchHelper != null) {
            mMediaAudioTaskWatchHelper.stop();
        }
        mMediaAudioTaskWatchHelper = new MediaAudioTaskWatchHelper.Builder()
                .setCourseId(mCourse.id)
                .setCourseTask(mCourseTask)
                .build();
        mMediaAudioTaskWatchHelper.onInvoke(AudioDocumentActivity.this);
    }

    /**
     * When triggered, the watcher pauses playback if bound and shows an alert whose confirm button
     * only dismisses it.
     */
    private void bindMediaRemainWatcher() {
        if (mRemainTime <= 0) {
            return;
        }
        mMediaRemainTimeHelper = new MediaRemainTimeHelper.Builder()
                .setRemainTime(mRemainTime)
                .setRemainTimeListener(() -> {
                    if (mAudioService != null) {
                        mAudioService.pause();
                    }
                    ESAlertDialog
                            .newInstance("提示", this.getString(R.string.lesson_had_reached_hint), "确定", null)
                            .setConfirmListener((dialog) -> {
                                dialog.dismiss();
                            }).show(getSupportFragmentManager(), "ESAlertDialog");
                })
                .setType("audio")
                .build();
        mMediaRemainTimeHelper.onInvoke(AudioDocumentActivity.this);
    }

    /**
     * Mirrors resumeWatcher; each helper is optional because which ones exist depends on the
     * version check and the remaining time.
     */
    private void pauseWatcher() {
        if (mMediaAudioTaskWatchHelper != null) {
            mMediaAudioTaskWatchHelper.stop();
        }
        if (mTaskFinishHelperV2 != null) {
            mTaskFinishHelperV2.pausePlay(true);
        }
        if (mMediaRemainTimeHelper != null) {
            mMediaRemainTimeHelper.onStop();
        }
    }

    private void resumeWatcher() {
        if (mMediaAudioTaskWatchHelper != null) {
            mMediaAudioTaskWatchHelper.resume();
        }
        if (mTaskFinishHelperV2 != null) {
            mTaskFinishHelperV2.resumePlay();
        }
        if (mMediaRemainTimeHelper != null) {
            mMediaRemainTimeHelper.onResume();
        }
    }

    /**
     * Assigned in init and read in onDestroy for unbinding.
     */
    ServiceConnection mConn;

    /**
     * Pauses only when bound and playing, so callers can use it at any time.
     */
    public void pause() {
        if (mAudioService != null && mAudioService.isPlaying()) {
            mAudioService.pause();
        }
    }

    /**
     * Finds the current task in mCourseItems and, if the next item is audio, loads its document
     * with play set to true, switches mCourseTask and rebinds the helpers. It returns false when
     * the list is not loaded, the task is last, or the next item is not audio. For example, with
     * [A audio, B doc, C audio] and A current, it stops at B and does not reach C.
     */
    private boolean playNext() {
        // Playback is paused first even when no next task is found.
        pause();
        if (mCourseItems == null) {
            return false;
        }
        for (int index = 0; index < mCourseItems.size(); index++) {
            if (mCourseItems.get(index).task != null) {
                if (mCourseItems.get(index).task.id == mCourseTask.id && index < mCourseItems.size() - 1) {
                    if (mCourseItems.get(index + 1).task != null) {
                        if ("audio".equals(mCourseItems.get(index + 1).task.type)) {
                            tvTitle.setText(mCourseItems.get(index + 1).task.title);
                            mPresenter.onLoadAudioDocument(mCourseItems.get(index + 1).task.id, true, 0);
                            mCourseTask = mCourseItems.get(index + 1).task;
                            bindTaskFinishHelper();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected View getCustomToolbar(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.toolbar_audio_document, parent, false);
    }

    /**
     * The previous player event type, used to drop a repeated end-reached event.
     */
    private int tempType = -1;

    @Override
    public void onMediaEvent(MediaEvent event) {

    }

    @Override
    public void onMediaPlayerEvent(MediaEvent event) {
        // Events are re-sent to mHandler, which was created in init during onCreate, so view
        // updates run on the main thread.
        switch (event.type) {
            case 262: // stopped
                mHandler.sendEmptyMessage(event.type);
                break;
            case 261: // paused
                mHandler.sendEmptyMessage(event.type);
                break;
            case 265: // end reached
                // A repeated 265 returns before anything is done, so finishing and playNext run
                // once per end; tempType already holds 265, so skipping its update below changes
                // nothing.
                if (event.type == tempType) {
                    return;
                }
                // Finishing is marked only for an unfinished task, through whichever helper
                // exists.
                if (!mCourseTask.isFinished()) {
                    if (mTaskFinishHelper != null) {
                        mTaskFinishHelper.stickyFinish();
                    }
                    if (mTaskFinishHelperV2 != null) {
                        mTaskFinishHelperV2.stickyFinish();
                    }
                }

                if (mMediaAudioTaskWatchHelper != null) {
                    mMediaAudioTaskWatchHelper.finish();
                }
                mHandler.sendEmptyMessage(event.type);
                break;
            case 267: // time changed
                mHandler.sendEmptyMessage(event.type);
                break;
            case 260: // playing
                mHandler.sendEmptyMessage(event.type);
                break;
        }
        // Recorded after every handled or unhandled type, so a new end event after any other event
        // is processed again.
        tempType = event.type;
    }

    /**
     * Restarts from the beginning and starts playback only if it is not already playing; nothing
     * happens while unbound.
     */
    private void replay() {
        if (mAudioService != null) {
            mAudioService.seek(0);
            if (!mAudioService.isPlaying()) {
                mAudioService.play();
            }
        }
    }

    /**
     * Runs the UI side of player events in the activity's views by message code: time changes,
     * playing, end reached, paused and stopped.
     */
    public static class ProgressHandler extends Handler {
        private final AudioDocumentActivity mActivity;

        public ProgressHandler(AudioDocumentActivity activity) {
            mActivity = new WeakReference<>(activity).get();
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored when no activity was captured.
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case 267: // time changed
                    // For example, a local time of 95000 becomes 95, shown as the start label and
                    // used as both progress values.
                    int currentTime = (int) mActivity.mAudioService.getTime() / (!mActivity.isCloudService() ? 1000 : 1);
                    mActivity.tvStartTime.setText("" + TimeUtils.convertSec2Min(currentTime));
                    mActivity.sbControllerProgress.setProgress(currentTime);
                    mActivity.sbControllerProgress.setSecondaryProgress(currentTime);
                    break;
                // Length is re-read on each playing event because a new media item, such as the
                // next task, can have a different duration.
                case 260: // playing
                    mActivity.ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pause_circle));
                    int songDuration = (int) mActivity.mAudioService.getLength() / (!mActivity.isCloudService() ? 1000 : 1);
                    mActivity.tvEndTime.setText("" + TimeUtils.convertSec2Min(songDuration));
                    mActivity.sbControllerProgress.setMax(songDuration);
                    break;
                case 265: // end reached
                    mActivity.ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.play_circle));
                    // In mode 2 an ended track moves to the next audio task; in other modes only
                    // the icon changes.
                    if (2 == mActivity.mSiteService.getPlayerConfig().getMode()) {
                        mActivity.playNext();
                    }
                    break;
                // Paused and stopped both show the play icon, so the next tap on it plays.
                case 261: // paused
                case 262: // stopped
                    mActivity.ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.play_circle));
                    break;
            }
        }
    }
}
