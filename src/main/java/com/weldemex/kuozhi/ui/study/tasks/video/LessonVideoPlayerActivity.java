/*
 * Plays a lesson in landscape by placing a player fragment in fl_container under the tag "video"
 * and steering it through IVideoPlayerFragment calls found by that tag. initView reads the lesson,
 * task and course from the extras written by toActivity and builds the toolbar, overlay and finish
 * button. loadVideoFragment then picks a cached lesson, a network stream or a mobile-data prompt.
 * For members, loadData asks the presenter for in-play questions. Once setQuestionMarkers stores
 * markers, progress ticks pause at unanswered ones and open a question dialog, and seeking and the
 * resume point follow the answered state. EventBus messages update the finish button, close the
 * screen or toggle the marker-record icon.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.study.task.MarkerItemResponse;
import com.weldemex.kuozhi.bean.study.task.QuestionMarker;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.app.service.IAppService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.module.study.download.service.ILessonDownloadService;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.course.question.marker.QuestionMarkerRecordDialog;
import com.weldemex.kuozhi.ui.study.course.question.marker.play.PlayQuestionDialog;
import com.weldemex.kuozhi.ui.study.tasks.video.widget.dialog.ESPlayerModeDialog;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ESStudyStatusView;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.CompatibleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.blankj.utilcode.util.ToastUtils;

public class LessonVideoPlayerActivity extends BaseActivity<LessonVideoPlayerContract.Presenter> implements LessonVideoPlayerContract.View {

    /**
     * Bound by LessonVideoPlayerActivity_ViewBinding, which also routes its clicks to onClick.
     */
    @BindView(R.id.iv_question_marker)
    ImageView mIvQuestionMarker;

    /**
     * Assigned only in getCustomToolbarView, so this and iconAudioMode stay null until the toolbar
     * view is built; initView touches both only after initToolBar.
     */
    TextView tvFinishTask;
    /**
     * Its text color doubles as the audio-mode flag read by isAudioMode: primary_color means
     * audio, disabled2_hint_color means video.
     */
    ESNewIconView iconAudioMode;
    private IUserService mUserService = new UserServiceImpl();
    private ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();
    private IAppService mAppService = new AppServiceImpl();

    private LessonItemBean mLessonItem;
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    private boolean isCourseMember;
    /**
     * Null until setQuestionMarkers runs; getNextQuestionMarkerPosition iterates it directly, so
     * it requires this list to be set.
     */
    private List<QuestionMarker> mQuestionMarkers;
    /**
     * Created lazily on first open and then reused, so its dismiss listener is attached only once.
     */
    private QuestionMarkerRecordDialog mQuestionMarkerRecordDialog;
    /**
     * Set back to null when the dialog is dismissed, so the next marker gets a dialog newly built
     * by initPlayQuestionDialog.
     */
    private PlayQuestionDialog mPlayQuestionDialog;
    ESStudyStatusView studyStatusView;
    /**
     * Callbacks from the in-play question dialog: answers go to the presenter, and closing
     * restores the playback state.
     */
    private PlayQuestionDialog.PlayQuestionListener mPlayQuestionListener = new PlayQuestionDialog.PlayQuestionListener() {

        @Override
        public void confirmQuestionAnswer(PlayQuestionDialog questionDialog, CourseTaskBean courseTask, MarkerItemResponse itemResponse) {
            mPresenter.confirmQuestionAnswer(courseTask, itemResponse);
        }

        @Override
        public void dismissDialog(PlayQuestionDialog dialog) {
            dialog.dismiss();
            // Cleared so that showPlayQuestionDialog and showQuestionMarkerReport build a new
            // dialog next time instead of reusing the dismissed one.
            mPlayQuestionDialog = null;

            // Playback resumes first, then seeking is re-evaluated and the resume point moves to
            // the earliest marker still unanswered; e.g. with markers at 45 and 90, if 45 now
            // reports answered the next position is 90.
            resumeVideoPlay();
            setVideoSeekEnable(getIsVideoSeekEnableByQuestionMarker());
            setPlayLastPosition(getNextQuestionMarkerPosition());
        }
    };

    /**
     * Packs the arguments under the keys initView reads back; the three beans travel as
     * Serializable, so each type must be serializable.
     */
    public static void toActivity(Context context, LessonItemBean lessonItem, CourseTaskBean task,
                                  CourseProject courseProject, boolean isCourseMember) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("lesson_item", lessonItem);
        bundle.putSerializable("course_task", task);
        bundle.putSerializable("course_project", courseProject);
        bundle.putBoolean("is_member", isCourseMember);
        Intent intent = new Intent(context, LessonVideoPlayerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void doBeforeSetContentView() {
        // setTheme only affects views inflated after it, so orientation and theme are set before
        // the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setTheme(R.style.AppThemeNoActionBar);
    }

    @Override
    protected int getStatusColor() {
        return R.color.translucence_color;
    }

    @Override
    protected void initStatusBar() {
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .keyboardEnable(true).init();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_lesson_video_player;
    }

    @Override
    protected void initView() {
        super.initView();
        // Reads the extras written by toActivity; the keys must match the ones used there.
        Bundle bundle = getIntent().getExtras();
        mLessonItem = (LessonItemBean) bundle.getSerializable("lesson_item");
        mCourseTask = (CourseTaskBean) bundle.getSerializable("course_task");
        mCourseProject = (CourseProject) bundle.getSerializable("course_project");
        isCourseMember = bundle.getBoolean("is_member");

        // The following steps use tvFinishTask and iconAudioMode, which getCustomToolbarView
        // assigns, so the toolbar has to exist first.
        initToolBar("");
        initStudyStatusView();
        bindTaskFinishHelper();
        // A task whose result status is "finish" starts with the finished button style; a missing
        // result counts as unfinished.
        if (mCourseTask.result != null && "finish".equals(mCourseTask.result.status)) {
            setTaskFinishButtonBackground(true);
        } else {
            setTaskFinishButtonBackground(false);
        }

        // Non-members get an invisible finish button, though a later setTaskFinishButtonBackground
        // call makes it visible again.
        if (!isCourseMember) {
            tvFinishTask.setVisibility(View.INVISIBLE);
        }
        loadVideoFragment();
    }

    private void initStudyStatusView() {
        studyStatusView = new ESStudyStatusView(this);
        // Continue hides the overlay and tells the video fragment to carry on; back closes the
        // activity.
        studyStatusView.setOnContinueClick(v -> {
            hideStudyStatusView();
            continuePlay();
        });
        studyStatusView.setOnBackClick(v -> finish());
        // Added to the window's content root with -1, -1 (MATCH_PARENT both ways) so the overlay
        // can cover the whole player.
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.addView(studyStatusView, -1, -1);
    }

    /**
     * Shows the overlay with the back button always on and the continue button only when
     * requested; does nothing before initStudyStatusView has run.
     */
    private void showStudyStatusView(boolean showContinueBtn) {
        if (studyStatusView == null) return;
        studyStatusView.showBack(true);
        studyStatusView.showContinueButton(showContinueBtn);
        studyStatusView.show();
    }

    private void hideStudyStatusView() {
        if (studyStatusView == null) return;
        studyStatusView.hide();
    }

    /**
     * Every player call looks up the fragment by the "video" tag and does nothing when none is
     * attached yet, e.g. while a mobile-data dialog is still open.
     */
    public void continuePlay() {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.continuePlay();
        }
    }

    /**
     * Pauses with the given flag; with isRemove it also removes the player fragment, tolerating
     * saved state, and posts a MessageEvent of type 51. After removal, later tag lookups find
     * nothing.
     */
    public void pausePlay(boolean isRemove,boolean pauseByStudyStatus) {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.pause(pauseByStudyStatus);
            if (isRemove) {
                getSupportFragmentManager().beginTransaction().remove((Fragment) fragment).commitAllowingStateLoss();
                EventBus.getDefault().post(new MessageEvent<Boolean>(51));
            }
        }
    }

    @Override
    protected void loadData() {
        // mPresenter is null until this line runs; only members ask the presenter to set up
        // in-play questions.
        mPresenter = new LessonVideoPlayerPresenter(this);
        if (isCourseMember) {
            mPresenter.initPlayQuestion(mCourseTask);
        }
    }

    @OnClick({R.id.iv_question_marker})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_question_marker) {
            // Playback is paused before the record dialog opens; that dialog's listener resumes it
            // on close.
            pauseVideoPlay();
            showQuestionMarkerRecord();
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);
        // A type 4 message carrying an audio or video CourseTaskBean switches the button to the
        // finished style; type 52 closes the player.
        if (event.getType() == 4) {
            if (event.getMessageBody() != null && event.getMessageBody() instanceof CourseTaskBean) {
                CourseTaskBean taskBean = (CourseTaskBean) event.getMessageBody();
                String taskType = taskBean.type;
                if (taskType.equals("audio") || taskType.equals("video")) {
                    setTaskFinishButtonBackground(true);
                }
            }
        }else if (event.getType() == 52){
            finish();
        }
    }

    /**
     * Sticky delivery lets an event posted before this method was registered still reach it. Types
     * 13 and 14 hide and show the marker-record icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == 4) {
            if (messageEvent.getMessageBody() != null && messageEvent.getMessageBody() instanceof CourseTaskBean) {
                CourseTaskBean taskBean = (CourseTaskBean) messageEvent.getMessageBody();
                String taskType = taskBean.type;
                if (taskType.equals("audio") || taskType.equals("video")) {
                    setTaskFinishButtonBackground(true);
                }
            }
            // Removed only for type 4, so the sticky types 13 and 14 stay available to later
            // subscribers.
            EventBus.getDefault().removeStickyEvent(messageEvent);
        } else if (messageEvent.getType() == 13) {
            setQuestionMarkerRecordViewVisible(false);
        } else if (messageEvent.getType() == 14) {
            setQuestionMarkerRecordViewVisible(true);
        }
    }

    /**
     * On an unfinished task, a click delegates to the fragment in fl_container if it implements
     * TaskFinishListener; otherwise, or when the task is already finished, the click does nothing.
     */
    private void bindTaskFinishHelper() {
        tvFinishTask.setOnClickListener((v) -> {
            if (mCourseTask != null) {
                if (!mCourseTask.isFinished()) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                    if (fragment instanceof CourseProjectActivity.TaskFinishListener) {
                        ((CourseProjectActivity.TaskFinishListener) fragment).doFinish();
                    }
                }
            }
        });
    }

    /**
     * The flag selects finished (true) or unfinished (false) styling, and both branches force the
     * button visible. Unfinished shows the finished label when the course has enableFinish == 1,
     * and a different label otherwise.
     */
    public void setTaskFinishButtonBackground(boolean visible) {
        tvFinishTask.setVisibility(View.VISIBLE);
        if (visible) {
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_finish_button_bg));
            tvFinishTask.setText("学过了");
        } else {
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_bg));
            String text = mCourseProject.enableFinish == 1 ? "学过了" : "完成条件";
            tvFinishTask.setText(text);
        }
    }

    /**
     * Picks the cloud player when it is supported and this task is not flagged to play an old M3U8
     * cache for the current user, otherwise the standard fragment, both with the same arguments.
     * Because of short-circuit evaluation, requireNonNull only runs, and throws
     * NullPointerException on missing user info, once cloud support is true.
     */
    private IVideoPlayerFragment createLessonVideoFragment(CourseTaskBean taskBean, LessonItemBean lessonItemBean, CourseProject courseProject, boolean isCourseMember, int localPlay, boolean isAudioMode) {
        if (CloudSupportHelper.isSupportPasSCloudPlayer() && !CloudSupportHelper.isPlayOldM3U8CacheResource(Objects.requireNonNull(ApiTokenUtils.getUserInfo()).id, taskBean.id)) {
            return CloudLessonVideoPlayerFragment.newInstance(taskBean, lessonItemBean, courseProject, isCourseMember, localPlay, isAudioMode);
        }
        return LessonVideoPlayerFragment.newInstance(taskBean, lessonItemBean, courseProject, isCourseMember, localPlay, isAudioMode);
    }

    private void loadVideoFragment() {
        // Members whose remainTime parses to zero or less, e.g. "0" or "-5", get a toast and no
        // player; non-members and a null remainTime skip the check. A non-numeric value makes
        // parseInt throw NumberFormatException.
        if (isJoin()
                && mLessonItem.remainTime != null
                && Integer.parseInt(mLessonItem.remainTime) <= 0) {
            ToastUtils.showShort(StringUtils.getString(R.string.lesson_had_reached_hint));
            return;
        }
        // The transaction is created up front and captured by the dialog callbacks, so it stays
        // uncommitted until the user picks an option; cancelling leaves fl_container empty.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        IVideoPlayerFragment fragment = null;
        // Audio mode or a missing finished download means streaming; otherwise the cached lesson
        // plays with localPlay -1 and audio mode off.
        if (isAudioMode() || getCachedLesson() == null) {
            // Without WiFi and with mobile-data viewing turned off, the user must confirm before
            // anything loads.
            if (!AppUtil.isWiFiConnect(this) && !mAppService.isWatchVideoByGPRSEnabled()) {
                // Courses that offer audio, when not already in audio mode, get a video/audio
                // choice; all other cases get a plain continue-or-cancel prompt.
                if ("1".equals(mCourseProject.isAudioOn) && !isAudioMode()) {
                    ESPlayerModeDialog modeDialog = ESPlayerModeDialog.newInstance();
                    modeDialog.setVideoClickListener(dialog -> {
                        dialog.dismiss();
                        // The color is set before creating the fragment because isAudioMode reads
                        // it: disabled2_hint_color makes it return false, so a video player is
                        // built.
                        iconAudioMode.setTextColor(ColorUtils.getColor(R.color.disabled2_hint_color));
                        IVideoPlayerFragment finalFragment = createLessonVideoFragment(mCourseTask, mLessonItem, mCourseProject, isJoin(), 1, isAudioMode());
                        ft.replace(R.id.fl_container, (Fragment) finalFragment, "video");
                        ft.commitAllowingStateLoss();
                    }).setAudioClickListener(dialog -> {
                        dialog.dismiss();
                        // primary_color makes isAudioMode return true, so the same call builds the
                        // fragment in audio mode.
                        iconAudioMode.setTextColor(ColorUtils.getColor(R.color.primary_color));
                        IVideoPlayerFragment finalFragment = createLessonVideoFragment(mCourseTask, mLessonItem, mCourseProject, isJoin(), 1, isAudioMode());
                        ft.replace(R.id.fl_container, (Fragment) finalFragment, "video");
                        ft.commitAllowingStateLoss();
                    }).setCancelClickListener(dialog -> {
                        dialog.dismiss();
                    }).show(getSupportFragmentManager(), "ESPlayerModeDialog");
                } else {
                    ESAlertDialog alertDialog = ESAlertDialog.newInstance(null,
                            StringUtils.getString(R.string.play_with_4g_info),
                            StringUtils.getString(R.string.goon),
                            StringUtils.getString(R.string.cancel))
                            .setConfirmListener(dialog -> {
                                dialog.dismiss();
                                IVideoPlayerFragment finalFragment = createLessonVideoFragment(mCourseTask, mLessonItem, mCourseProject, isJoin(), 1, isAudioMode());
                                ft.replace(R.id.fl_container, (Fragment) finalFragment, "video");
                                ft.commitAllowingStateLoss();
                            })
                            .setCancelListener(dialog -> {
                                dialog.dismiss();
                            });
                    alertDialog.show(getSupportFragmentManager(), "ESAlertDialog");
                }
            } else {
                // localPlay is 1 on mobile data with mobile viewing allowed and 0 on WiFi; the
                // dialog paths above also pass 1.
                int loadLocal = 0;
                if (!AppUtil.isWiFiConnect(this) && mAppService.isWatchVideoByGPRSEnabled()) {
                    loadLocal = 1;
                }
                fragment = createLessonVideoFragment(mCourseTask, mLessonItem, mCourseProject, isJoin(), loadLocal, isAudioMode());
            }
        } else {
            fragment = createLessonVideoFragment(mCourseTask, mLessonItem, mCourseProject, isJoin(), -1, false);
        }
        // Null here means a dialog is still deciding, and its callback commits the transaction
        // instead.
        if (fragment != null) {
            ft.replace(R.id.fl_container, (Fragment) fragment, "video");
            ft.commitAllowingStateLoss();
        }
    }

    public boolean isJoin() {
        return isCourseMember;
    }

    /**
     * 是否为听课模式
     */
    private boolean isAudioMode() {
        // Audio mode requires the course's isAudioOn to be "1" and the toolbar icon drawn in
        // primary_color; any other color means video.
        return "1".equals(mCourseProject.isAudioOn) && iconAudioMode.getCurrentTextColor() == getResources().getColor(R.color.primary_color);
    }

    /**
     * A cache is used only when a user and a current school exist and a finished M3U8 download
     * record matches this user and task; any missing piece gives null, which sends
     * loadVideoFragment down the streaming path.
     */
    private LessonItemBean getCachedLesson() {
        User currentUser = mUserService.getUserInfo();
        SchoolInfo currentSchool = new SchoolServiceImpl().getCurrentSchool();
        if (currentUser == null || currentSchool == null) {
            return null;
        }
        if (LessonDownloadSupport.queryM3U8ModelForFinish(currentUser.id, mCourseTask.id) == null) {
            return null;
        }
        return mDownloadService.getLessonCache(mCourseTask.id);
    }

    @Override
    protected View getCustomToolbarView(Toolbar toolbar, String s, boolean b) {
        // Inflates the player toolbar; b either shows the back arrow wired to onBackPressed or
        // hides it while keeping its space.
        View customToolbarView = LayoutInflater.from(this).inflate(R.layout.toolbar_view_video_player, toolbar, false);
        View ivBack = customToolbarView.findViewById(R.id.iv_back);
        if (ivBack != null) {
            if (b) {
                ivBack.setVisibility(View.VISIBLE);
                ivBack.setOnClickListener((v) -> {
                    onBackPressed();
                });
            } else {
                ivBack.setVisibility(View.INVISIBLE);
            }
        }
        // The only assignments of the finish button and the audio-mode icon, which the rest of the
        // activity depends on.
        tvFinishTask = customToolbarView.findViewById(R.id.tv_finish_task);
        iconAudioMode = customToolbarView.findViewById(R.id.icon_audio);
        return customToolbarView;
    }

    @Override
    public void showQuestionMarkerReport(ItemReport itemReport) {
        // A report can arrive after the dialog was dismissed and cleared, so a new dialog is built
        // to hold it.
        if (mPlayQuestionDialog == null) {
            initPlayQuestionDialog();
        }
        mPlayQuestionDialog.setQuestionMarkerReport(itemReport);
    }

    @Override
    public void setQuestionMarkers(CourseTaskBean courseTaskBean, List<QuestionMarker> questionMarkers) {
        mQuestionMarkers = questionMarkers;
        setVideoSeekEnable(getIsVideoSeekEnableByQuestionMarker());//设置播放进度是否可以拉进
        setPlayLastPosition(getNextQuestionMarkerPosition());//设置播放断点
        // Builds a fresh play dialog for the newly loaded markers.
        initPlayQuestionDialog();
    }

    /**
     * @Description 当前播放进度
     */
    public void mediaProgressUpdating(int duration) {
        // Runs on each progress tick and returns early when the version lacks in-play question
        // support or no markers are loaded.
        if (!isQuestionMarkerSupport()) {
            return;
        }
        if (mQuestionMarkers == null || mQuestionMarkers.size() == 0) {
            return;
        }
        // The loop breaks on the first marker matching the position, so at most one dialog is
        // opened per tick.
        for (QuestionMarker questionMarker : mQuestionMarkers) {
            if (questionMarker.isPlayQuestionMarkerByMediaPosition(duration)) {
                pauseVideoPlay();
                showPlayQuestionDialog(questionMarker);
                break;
            }
        }
    }

    private void showPlayQuestionDialog(QuestionMarker questionMarker) {
        if (mPlayQuestionDialog == null) {
            initPlayQuestionDialog();
        }
        mPlayQuestionDialog.setQuestionMarker(questionMarker);
        mPlayQuestionDialog.setCourseTask(mCourseTask);
        // Marker and task are updated even when the dialog is already showing; returning here
        // avoids adding the same dialog fragment twice.
        if (mPlayQuestionDialog.isAdded()) {
            return;
        }
        mPlayQuestionDialog.show(getSupportFragmentManager(), "play_question_dialog");
    }

    private void showQuestionMarkerRecord() {
        if (mQuestionMarkerRecordDialog == null) {
            // Built once and kept; its listener resumes playback when the record dialog closes.
            mQuestionMarkerRecordDialog = QuestionMarkerRecordDialog.newInstance()
                    .setDialogListener(dialog -> resumeVideoPlay());
        }
        // Markers are passed on every open so the list shows answers given since the last open.
        mQuestionMarkerRecordDialog.setQuestionMarkers(mQuestionMarkers);
        if (mQuestionMarkerRecordDialog.isAdded()) {
            return;
        }
        mQuestionMarkerRecordDialog.show(getSupportFragmentManager(), "question_marker_dialog");
    }

    private void initPlayQuestionDialog() {
        // Each call replaces the previous instance, dropping any marker or report set on it.
        mPlayQuestionDialog = PlayQuestionDialog.newInstance()
                .setPlayQuestionListener(mPlayQuestionListener);
        mPlayQuestionDialog.setCourseTask(mCourseTask);
    }

    /**
     * @return 所有问题都已作答时可拖动进度条
     */
    private boolean getIsVideoSeekEnableByQuestionMarker() {
        // Seeking starts enabled and is turned off by the first unanswered marker; having no
        // markers leaves it enabled.
        boolean isVideoSeekEnable = true;
        if (mQuestionMarkers == null || mQuestionMarkers.size() == 0) {
            return isVideoSeekEnable;
        }
        for (QuestionMarker questionMarker : mQuestionMarkers) {
            if (!questionMarker.isQuestionResponse()) {
                isVideoSeekEnable = false;
                break;
            }
        }
        return isVideoSeekEnable;
    }

    private void pauseVideoPlay() {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.pause();
        }
    }

    private void setVideoSeekEnable(boolean seekEnable) {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            // The fragment takes the opposite flag: forward-seek dropping is off once all markers
            // are answered and on while any is unanswered.
            fragment.setSeekToDropForwardEnable(!seekEnable);
        }
    }

    public void setPlayLastPosition(int position) {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            // Positions are scaled by 1000 before reaching the player, e.g. a marker at 45 becomes
            // 45000.
            fragment.setPlayLastPosition(position * 1000);
        }
    }

    private void resumeVideoPlay() {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.play();
        }
    }

    /**
     * 版本是否支持随堂问
     */
    private boolean isQuestionMarkerSupport() {
        // mediaProgressUpdating and the record icon both depend on this check.
        return CompatibleUtils.isSupportVersion(13);
    }

    private void setQuestionMarkerRecordViewVisible(boolean visible) {
        // The icon shows only for members on a supporting version with visible true; all other
        // cases use GONE so it takes no layout space.
        if (isCourseMember && isQuestionMarkerSupport()) {
            if (visible) {
                mIvQuestionMarker.setVisibility(View.VISIBLE);
            } else {
                mIvQuestionMarker.setVisibility(View.GONE);
            }
        } else {
            mIvQuestionMarker.setVisibility(View.GONE);
        }
    }

    public int getNextQuestionMarkerPosition() {
        // Collects the second of each unanswered marker, sorts ascending and returns the smallest,
        // or 0 when none remain. Example: unanswered markers at 90 and 45 plus an answered one at
        // 30 sort to [45, 90] and yield 45.
        List<Integer> seconds = new ArrayList<>();
        for (QuestionMarker questionMarker : mQuestionMarkers) {
            if (questionMarker.isQuestionResponse()) {
                continue;
            }
            seconds.add(questionMarker.getSecond());
        }
        Collections.sort(seconds, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        if (seconds.size() == 0) {
            return 0;
        }
        return seconds.get(0);
    }

}
