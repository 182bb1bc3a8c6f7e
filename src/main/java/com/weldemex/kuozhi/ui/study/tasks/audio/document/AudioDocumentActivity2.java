/*
 * Plays a course audio task through a bound player service and shows the task's document text
 * beside the playback controls. init reads the launch extras, asks the presenter for the document
 * and the course task list, and starts a Helper that binds either the cloud or the local player
 * service. Once connected, the activity registers itself as the player callback and loads media.
 * Player events are handed to ProgressHandler, which updates the controls on the main thread. The
 * finish, watch and remaining-time helpers are paused and resumed along with playback, and when
 * playback ends in mode 2 the next audio task in the list is loaded.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.kuozhi.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.kuozhi.ui.cloud.player.service.ICloudPlayerService;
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
import com.weldemex.videoplayer.service.Client;
import com.weldemex.videoplayer.service.Helper;
import com.weldemex.videoplayer.service.IPlayerService;
import com.weldemex.videoplayer.util.MediaEvent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.ConvertUtils;
import utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

public class AudioDocumentActivity2 extends ToolbarBaseActivity<AudioDocumentContract.Presenter> implements AudioDocumentContract.View, Client.Callback, ICloudPlayCallback {

    /**
     * Passes the remaining-time limit as an extra, so bindMediaRemainWatcher starts a countdown
     * when the value is above zero.
     */
    public static void launch(Context activity, LessonItemBean mLessonItem, CourseTaskBean mCourseTask, CourseProject mCourse, int mRemainTime, int preview) {
        activity.startActivity(new Intent(activity, AudioDocumentActivity2.class)
                .putExtra(LESSON_ITEM, mLessonItem)
                .putExtra(COURSE_TASK, mCourseTask)
                .putExtra(COURSE, mCourse)
                .putExtra(REMAIN_TIME, mRemainTime)
                .putExtra(IS_PREVIEW, preview)
        );
    }

    /**
     * Leaves out REMAIN_TIME, so init reads the default 0 and no remaining-time watcher is
     * created.
     */
    public static void launch(Context activity, LessonItemBean mLessonItem, CourseTaskBean mCourseTask, CourseProject mCourse, int preview) {
        activity.startActivity(new Intent(activity, AudioDocumentActivity2.class)
                .putExtra(LESSON_ITEM, mLessonItem)
                .putExtra(COURSE_TASK, mCourseTask)
                .putExtra(COURSE, mCourse)
                .putExtra(IS_PREVIEW, preview)
        );
    }

    /**
     * Intent extra keys. launch writes them and init reads them back.
     */
    private static final String REMAIN_TIME = "remain_time";
    public static final String LESSON_ITEM = "lesson_item";
    private static final String COURSE_TASK = "course_task";
    private static final String COURSE = "course";
    public static final String IS_PREVIEW = "is_preview";

    @BindView(R.id.tv_audio_document)
    TextView tvAudioDocument;
    @BindView(R.id.sv_audio_document)
    ScrollView svAudioDocument;
    @BindView(R.id.rl_no_audio_doc)
    RelativeLayout rlNoAudioDoc;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.sb_controller_progress)
    SeekBar sbControllerProgress;
    @BindView(R.id.iv_play_mode)
    ESNewIconView ivPlayMode;
    @BindView(R.id.iv_play_back)
    ESNewIconView ivPlayBack;
    @BindView(R.id.iv_play_forward)
    ESNewIconView ivPlayForward;
    @BindView(R.id.iv_audio_switch)
    ESNewIconView ivAudioSwitch;
    @BindView(R.id.rl_audio_panel)
    RelativeLayout rlAudioPanel;
    @BindView(R.id.rl_audio_controller_panel)
    RelativeLayout rlAudioControllerPanel;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_finish_task)
    TextView tvFinishTask;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    TextView ivBack;
    /**
     * Tracks whether the audio panel is expanded. The iv_audio_switch branch of onClick flips it
     * after each animation.
     */
    boolean isPanelShow = true;
    IPlayerService mAudioService;
    BottomMenuDialog mDialog;
    /**
     * Current playback rate. init replaces it with the stored player multiple, and the speed
     * dialog updates it.
     */
    float mSpeed = (float) 1.0;
    ProgressHandler mHandler;
    private ISchoolService mSiteService = new SchoolServiceImpl();
    /**
     * Filtered copy of the course items from onSaveLessonItems. Every entry has a non-null task.
     * It stays null until the presenter delivers the list, and until then playNext does nothing.
     */
    List<CourseItemBean> mCourseItems;

    CourseProject mCourse;
    CourseTaskBean mCourseTask;
    private LessonItemBean mLessonItem;
    /**
     * Stays 0 when the activity was started through the launch overload without a remaining time.
     */
    int mRemainTime;
    TaskFinishHelper mTaskFinishHelper;
    private TaskFinishHelperV2 mTaskFinishHelperV2;
    MediaAudioTaskWatchHelper mMediaAudioTaskWatchHelper;
    MediaRemainTimeHelper mMediaRemainTimeHelper;
    private Helper mHelper;
    private int mIsPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_audio_document);

        // init may return early. In that case only the study-history update below can still run,
        // and it runs only when the task extra is present.
        init();
        if (mCourseTask != null) {
            UserHelper.upStudyHistory(mCourseTask.id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCourseTask != null) {
            // Posted as sticky, so a subscriber that registers later still receives the final task
            // state.
            EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 6));
        }
        destoryService();
    }

    /**
     * Called from onDestroy. Callbacks are removed before the service is stopped, so this activity
     * no longer receives player events.
     */
    public void destoryService() {
        // The callback has to be removed through the same interface that onConnected used to add
        // it, which is the cloud interface or the base one.
        if (mAudioService != null) {
            mAudioService.pause();
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                ((ICloudPlayerService) mAudioService).removeCallback(this);
            } else {
                mAudioService.removeCallback(this);
            }
        }
        if (mHelper != null) {
            mHelper.onStop();
        }
        // Builds the same cloud-or-local intent that was given to the Helper, so it stops the
        // service that was actually started.
        getContext().stopService(getServiceIntent());
    }

    private void init() {

        // The lesson item, task and course are required. A preview flag or remaining time that is
        // absent falls back to 0.
        mLessonItem = (LessonItemBean) getIntent().getSerializableExtra(LESSON_ITEM);
        mCourse = (CourseProject) getIntent().getSerializableExtra(COURSE);
        mCourseTask = (CourseTaskBean) getIntent().getSerializableExtra(COURSE_TASK);
        mRemainTime = getIntent().getIntExtra(REMAIN_TIME, 0);
        mIsPreview = getIntent().getIntExtra(IS_PREVIEW, 0);

        // If a required extra is missing, a toast is shown and the rest of setup is skipped. The
        // presenter, handler and Helper then stay null and no player service is started.
        if (mLessonItem == null) {
            ToastUtils.showShort("lessonItem is null");
            return;
        }
        if (mCourseTask == null) {
            ToastUtils.showShort("Task is null");
            return;
        }
        if (mCourse == null) {
            ToastUtils.showShort("Course is null");
            return;
        }
        // Created here on the main thread, so handleMessage runs on the UI thread even when player
        // events arrive from elsewhere.
        mHandler = new ProgressHandler(this);

        // The presenter is tied to the course id. The task id passed to onLoadAudioDocument can
        // change later through playNext.
        mPresenter = new AudioDocumentPresenter(this, mCourse.id);
        mPresenter.onLoadAudioDocument(mCourseTask.id, false, mIsPreview);
        mPresenter.onLoadTasks();
        tvTitle.setText(mCourseTask.title);
        mSpeed = mSiteService.getPlayerConfig().getMultiple();
        // Starts the connection to the player service. onConnected runs once it is available, and
        // that is where media loading begins.
        mHelper = new Helper(this, this, getServiceIntent());
        mHelper.onStart();
        // The finish button starts in the finished style only when the task's result status is
        // exactly "finish". A null result counts as unfinished.
        if (mCourseTask.result != null && "finish".equals(mCourseTask.result.status)) {
            setTaskFinishButtonBackground(true);
        } else {
            setTaskFinishButtonBackground(false);
        }
        bindTaskFinishHelper();
        bindMediaRemainWatcher();
        mDialog = new BottomMenuDialog(this);
        // The chosen speed is stored in the player config and, if a service is connected, applied
        // at once. The stored value is reused on the next launch through getMultiple in init.
        mDialog.setOnClickListener(speed -> {
            mSpeed = speed;
            tvSpeed.setText(speed + "x");
            mSiteService.setPlayerMultiple(speed);
            if (mAudioService != null) {
                mAudioService.setRate(speed);
            }
        });
        // Shows the stored multiple, for example 1.5 becomes "1.5X", and preselects it in the
        // dialog.
        tvSpeed.setText(mSiteService.getPlayerConfig().getMultiple() + "X");
        mDialog.setSpeed(mSiteService.getPlayerConfig().getMultiple());
        // play mode 1: single, 2: recycle
        if (mSiteService.getPlayerConfig().getMode() == 1) {
            ivPlayMode.setText(getString(R.string.font_play_single_mode));
        } else {
            ivPlayMode.setText(getString(R.string.font_play_circle_mode));
        }
        ivBack.setOnClickListener(view -> close());
    }

    private Intent getServiceIntent() {
        // The choice depends only on CloudSupportHelper. isCloudService later checks the connected
        // service's actual type.
        if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
            return new Intent(getContext(), CloudPlayerService.class);
        }
        return new Intent(getContext(), AudioPlayerService.class);
    }

    @Override
    public void onConnected(IPlayerService service) {
        // The field is assigned before the null check, so a null service clears any previous one.
        mAudioService = service;
        if (mAudioService != null) {
            // On the cloud path no media is loaded here. The presenter is asked for the task
            // resource, and loadPlayer turns the returned resource number and token into a
            // PlayerParam.
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                ((ICloudPlayerService) mAudioService).addCallback(this);
                mPresenter.getTaskResource(mCourse.id, mCourseTask.id, mIsPreview);
            } else {
                mAudioService.addCallback(this);
                // Media that is already loaded in the service is resumed instead of being reloaded
                // from mLessonItem.mediaUri.
                if (mAudioService.hasCurrentMedia()) {
                    mAudioService.play();
                } else {
                    mAudioService.loadMedia(new MediaWrapper(Uri.parse(mLessonItem.mediaUri)));
                }
            }
            // Runs before any media is loaded, so the times and seek bar show whatever the service
            // reports at that moment. The 260 event later refreshes the total length.
            initAudioData();
        }
    }

    @Override
    public void onDisconnected() {

    }

    private void initAudioData() {
        // Cloud times are used as seconds. Local times are divided by 1000, so a local 75000 gives
        // 75. The seek bar and labels always work in seconds.
        int currentTime = (int) mAudioService.getTime() / (isCloudService() ? 1 : 1000);
        int totalLength = (int) mAudioService.getLength() / (!(isCloudService()) ? 1000 : 1);
        tvStartTime.setText(TimeUtils.convertSec2Min(currentTime));
        tvEndTime.setText(TimeUtils.convertSec2Min(totalLength));
        sbControllerProgress.setMax(totalLength);
        sbControllerProgress.setProgress(currentTime);
        sbControllerProgress.setSecondaryProgress(currentTime);
        // Seeking is applied only when the user lifts their finger, not on every progress change
        // during the drag.
        sbControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(seekBar.getProgress());
                seekBar.setSecondaryProgress(seekBar.getProgress());
                // Converts seconds back to the service's unit. A local seek to 65 sends 65000,
                // while the cloud service receives 65.
                mAudioService.seek(seekBar.getProgress() * (isCloudService() ? 1 : 1000));
            }
        });
        // Sets the play button icon to match the service state at connection time.
        if (mAudioService.isPlaying()) {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.pause_circle));
        } else {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_circle));
        }
    }

    @OnClick({R.id.iv_play_mode, R.id.iv_play_back, R.id.iv_play, R.id.iv_play_forward, R.id.tv_speed, R.id.iv_audio_switch})
    public void onClick(View view) {
        // Only the seek and play buttons need a service. The speed, mode and panel buttons still
        // work while it is disconnected.
        if (mAudioService == null && (R.id.iv_play_forward == view.getId() || R.id.iv_play_back == view.getId() || R.id.iv_play == view.getId())) {
            return;
        }
        if (R.id.iv_play_forward == view.getId()) {
            // The forward and back buttons do nothing while paused.
            if (!mAudioService.isPlaying()) {
                return;
            }
            // Jumps forward 10 seconds unless that would pass the end. Example for local media:
            // length 180000, time 175000. Since 180000 <= 185000, it seeks to 179000, one second
            // before the end.
            if (mAudioService.getLength() <= (int) mAudioService.getTime() + (isCloudService() ? 10 : 10 * 1000)) {
                mAudioService.seek((int) (mAudioService.getLength() - (!(isCloudService()) ? 1000 : 1)));
                return;
            }
            mAudioService.seek((int) mAudioService.getTime() + (!(isCloudService()) ? 10 * 1000 : 10));
        } else if (R.id.iv_play_back == view.getId()) {
            if (!mAudioService.isPlaying()) {
                return;
            }
            // Within the first 10 seconds it seeks to 0 rather than to a negative position.
            // Otherwise it goes back 10 seconds, so a local time of 75000 seeks to 65000.
            if (mAudioService.getTime() <= (isCloudService() ? 10 : 10 * 1000)) {
                mAudioService.seek(0);
                return;
            }
            mAudioService.seek((int) mAudioService.getTime() - (!isCloudService() ? 10 * 1000 : 10));
        } else if (R.id.iv_play == view.getId()) {
            // The watchers are paused before the player and resumed after it, so the tracked study
            // time follows actual playback.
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
            // Syncs the dialog with the current speed before showing it, because the speed may
            // have changed since the dialog was created.
            mDialog.setSpeed(mSpeed);
            mDialog.show();
        } else if (R.id.iv_play_mode == view.getId()) {
            // Toggles between mode 2 and mode 1. Any mode other than 2 switches to mode 2.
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
            if (isPanelShow) {
                ivAudioSwitch.setText(getString(R.string.font_more));
                // Slides the panel down by its height minus the switch icon's bottom edge, so the
                // part down to the switch icon stays on screen.
                rlAudioPanel.animate().translationY(rlAudioPanel.getHeight() - ivAudioSwitch.getBottom()).setDuration(500);
                // Moves the play button right by half the screen width, minus 32dp, minus half its
                // own width, and up by 64dp. For example, on a 1080px wide screen at density 3
                // with a 150px button, it moves 540 - 96 - 75 = 369px right and 192px up.
                ivPlay.animate().translationX(getResources().getDisplayMetrics().widthPixels / 2 - ConvertUtils.dp2px(32) - ivPlay.getWidth() / 2).translationY(-ConvertUtils.dp2px(64)).setDuration(500);
            } else {
                ivAudioSwitch.setText(getString(R.string.font_less));
                rlAudioPanel.animate().translationY(ConvertUtils.dp2px(0)).setDuration(500);
                ivPlay.animate().translationX(0).translationY(0).setDuration(500);
            }
            // Flipped only after the animation is started, so each click reverses the previous
            // state.
            isPanelShow = !isPanelShow;
        }
    }

    @Override
    public void onShowAudioDocument(boolean isHaveDocument, String data) {
        // Clears the text view's compound drawables before the document is shown.
        if (isHaveDocument) {
            rlNoAudioDoc.setVisibility(View.GONE);
            tvAudioDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Renders the document as HTML, with images loaded into this text view and custom tags
            // handled by EduTagHandler. LinkMovementMethod below makes its links clickable.
            tvAudioDocument.setText(Html.fromHtml(data, new ESImageGetter(getContext(), tvAudioDocument), new EduTagHandler()));
            tvAudioDocument.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            rlNoAudioDoc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveLessonItems(List<CourseItemBean> courseItems) {
        // Works on the list returned by newCourseItems and removes entries without a task through
        // the iterator. Removing them in a for-each loop would throw
        // ConcurrentModificationException.
        mCourseItems = CourseItemBean.newCourseItems(courseItems);
        Iterator<CourseItemBean> iterator = mCourseItems.iterator();
        while (iterator.hasNext()) {
            CourseItemBean courseItemBean = iterator.next();
            if (courseItemBean.task == null) {
                iterator.remove();
            }
        }
    }

    @Override
    public void play(String path) {
        // Ignored when no service is connected.
        if (mAudioService != null) {
            mAudioService.loadMedia(new MediaWrapper(Uri.parse(path)));
        }
    }

    /**
     * The finished style always gets the same label. The unfinished label depends on
     * mCourse.enableFinish, so mCourse must already be set before this is called.
     */
    private void setTaskFinishButtonBackground(boolean isFinished) {
        if (isFinished) {
            tvFinishTask.setTextColor(mContext.getResources().getColor(R.color.disabled2_hint_color));
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_finish_button_bg));
            tvFinishTask.setText("学过了");
        } else {
            tvFinishTask.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_grey_bg));
            tvFinishTask.setText(mCourse.enableFinish == 1 ? "学过了" : "完成条件");
        }
    }

    private void bindTaskFinishHelper() {
        // Called from init and again from playNext after mCourseTask changes, so each call rebinds
        // the helper to the current task.
        if (mCourse == null || mCourseTask == null) {
            return;
        }
        // When CompatibleUtils.isSupportVersion(18) holds, the V2 helper is used. It is registered
        // in TaskFinishHolder under the task id, and any earlier entry for that id is removed
        // first.
        if (CompatibleUtils.isSupportVersion(18)) {
            TaskFinishHolder.remove(mCourseTask.id);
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
                                TaskFinishDialog.newInstance(taskEvent, mCourseTask, mCourse).show(getSupportFragmentManager(), "mTaskFinishDialog");
                            }
                        }
                    })
                    .build();
            mTaskFinishHelperV2.onResume();
            // Registered only after onResume, so the holder keeps a helper that is already
            // running.
            TaskFinishHolder.add(mCourseTask.id, mTaskFinishHelperV2);
        } else {
            // On the older path, the previous helper is destroyed before it is replaced, and the
            // audio watch helper is bound as well. The V2 path does not use that watcher.
            if (mTaskFinishHelper != null) {
                mTaskFinishHelper.onDestroy();
            }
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
                                TaskFinishDialog.newInstance(taskEvent, mCourseTask, mCourse).show(getSupportFragmentManager(), "mTaskFinishDialog");
                            }
                        }
                    })
                    .build(this);
            mTaskFinishHelper.onInvoke(this);
            bindMediaAudioTaskWatcher();
        }

        tvFinishTask.setOnClickListener(v -> {
            // Asks for completion only while the task is unfinished. It uses whichever helper was
            // bound.
            if (mCourseTask != null && !mCourseTask.isFinished()) {
                if (mTaskFinishHelper != null) {
                    mTaskFinishHelper.finish();
                }
                if (mTaskFinishHelperV2 != null) {
                    mTaskFinishHelperV2.finish();
                }
            }

        });
    }

    /**
     * Any earlier watcher is stopped before a new one is built for the current course and task.
     */
    private void bindMediaAudioTaskWatcher() {
        if (mMediaAudioTaskWatchHelper != null) {
            mMediaAudioTaskWatchHelper.stop();
        }
        mMediaAudioTaskWatchHelper = new MediaAudioTaskWatchHelper.Builder()
                .setCourseId(mCourse.id)
                .setCourseTask(mCourseTask)
                .build();
        mMediaAudioTaskWatchHelper.onInvoke(this);
    }

    private void bindMediaRemainWatcher() {
        // A limit of zero or less means no limit. No helper is created, and pauseWatcher and
        // resumeWatcher skip it.
        if (mRemainTime <= 0) {
            return;
        }
        // When the time runs out, playback pauses and an alert is shown. Confirming the alert only
        // dismisses it.
        mMediaRemainTimeHelper = new MediaRemainTimeHelper.Builder()
                .setRemainTime(mRemainTime)
                .setRemainTimeListener(() -> {
                    if (mAudioService != null) {
                        mAudioService.pause();
                    }
                    ESAlertDialog.newInstance("提示", getString(R.string.lesson_had_reached_hint), "确定", null)
                            .setConfirmListener(DialogFragment::dismiss)
                            .show(getSupportFragmentManager(), "ESAlertDialog");
                }).setType("audio").build();
        mMediaRemainTimeHelper.onInvoke(this);
    }

    /**
     * Stops the watch helper, pauses the V2 helper and stops the remaining-time helper.
     * resumeWatcher undoes these steps in the same order.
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

    @Override
    public void onMediaPlayerEvent(MediaEvent event) {
        // Event types 260, 261, 262 and 267 go straight to mHandler. Its handleMessage has no case
        // for 261, so that type is posted but ignored.
        switch (event.type) {
            case 260:
                mHandler.sendEmptyMessage(event.type);
                break;
            case 261:
                mHandler.sendEmptyMessage(event.type);
                break;
            case 262:
                mHandler.sendEmptyMessage(event.type);
                break;
            // playback reached the end; ignored when repeated
            case 265:
                // tempType holds the previous event type, so a 265 that follows another 265 with
                // nothing in between is dropped.
                if (event.type == tempType) {
                    return;
                }
                // Completion is requested as sticky only if the task is not already finished. The
                // watch helper is told to finish either way.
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
            case 267:
                mHandler.sendEmptyMessage(event.type);
                break;
        }
        // Every event that gets past the switch is recorded, so any other type in between lets the
        // next 265 through again.
        tempType = event.type;
    }

    /**
     * Starts at -1 so that the first 265 is never treated as a repeat.
     */
    int tempType = -1;

    @Override
    protected View getCustomToolbar(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.toolbar_audio_document, parent, false);
    }

    @Override
    public void loadPlayer(String resNo, String token) {
        // Wraps the resource number and token in a PlayerParam. The cast assumes that the
        // connected service is the cloud implementation.
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo);
        builder.setToken(token);
        ((ICloudPlayerService) mAudioService).loadPlayer(builder);
    }

    /**
     * Runs player event types on the thread of the looper that created it. msg.what is the event
     * type from onMediaPlayerEvent.
     */
    public static class ProgressHandler extends Handler {

        private final AudioDocumentActivity2 mActivity;

        public ProgressHandler(AudioDocumentActivity2 baseActivity) {
            mActivity = new WeakReference<>(baseActivity).get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 262:
                    mActivity.ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.play_circle));
                    break;
                case 260:
                    mActivity.ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pause_circle));
                    // Reads the total length again when handling 260, converting it to seconds the
                    // same way initAudioData does, and resets the seek bar maximum.
                    int endTime = (int) mActivity.mAudioService.getLength() / (mActivity.isCloudService() ? 1 : 1000);
                    mActivity.tvEndTime.setText(TimeUtils.convertSec2Min(endTime) + "");
                    mActivity.sbControllerProgress.setMax(endTime);
                    break;
                case 265:
                    mActivity.ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.play_circle));
                    // mode 1 replays the current audio, mode 2 moves on to the next one
                    if (1 == mActivity.mSiteService.getPlayerConfig().getMode()) {
                        mActivity.mAudioService.play();
                    } else if (2 == mActivity.mSiteService.getPlayerConfig().getMode()) {
                        mActivity.playNext();
                    }
                    break;
                case 267:
                    // Moves the seek bar and start label to the current position in seconds and
                    // shows the pause icon.
                    int currentTime = (int) mActivity.mAudioService.getTime() / (mActivity.isCloudService() ? 1 : 1000);
                    mActivity.tvStartTime.setText(TimeUtils.convertSec2Min(currentTime) + "");
                    mActivity.sbControllerProgress.setProgress(currentTime);
                    mActivity.sbControllerProgress.setSecondaryProgress(currentTime);
                    mActivity.ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pause_circle));
                    break;
            }
        }
    }

    /**
     * Returns true only when the current task is found and the item right after it has a task of
     * type "audio". It returns false when no list is loaded yet, when the task is last, or when
     * the next item is not audio.
     */
    private boolean playNext() {
        if (mCourseItems == null) {
            return false;
        }

        for (int i = 0; i < mCourseItems.size(); i++) {
            // The current task is matched by id, because mCourseTask may be a different object
            // from the one in the list.
            if (mCourseItems.get(i).task != null && mCourseItems.get(i).task.id == mCourseTask.id) {
                if (i < mCourseItems.size() - 1 && mCourseItems.get(i + 1).task != null && "audio".equals(mCourseItems.get(i + 1).task.type)) {
                    tvTitle.setText(mCourseItems.get(i + 1).task.title);
                    mPresenter.onLoadAudioDocument(mCourseItems.get(i + 1).task.id, true, mIsPreview);
                    // mCourseTask is replaced before bindTaskFinishHelper runs, so the new helpers
                    // track the next task.
                    mCourseTask = mCourseItems.get(i + 1).task;
                    bindTaskFinishHelper();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMediaEvent(MediaEvent event) {

    }

    private boolean isCloudService() {
        // True only while a connected service implements the cloud interface. That decides whether
        // times are treated as seconds or as milliseconds.
        return mAudioService != null && (mAudioService instanceof ICloudPlayerService);
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Closes the activity only for message type 52 when the deny reason is kick_previous.
        if (messageEvent.getType() == 52) {
            TaskLearnControl control = (TaskLearnControl) messageEvent.getMessageBody();
            if (control.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                finish();
            }
        }
    }
}
