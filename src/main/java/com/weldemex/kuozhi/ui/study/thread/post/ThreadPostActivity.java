/*
 * Lets a user compose and post a question thread made of text plus optional attachments: images
 * (up to six), one recorded audio clip, or one video. The click handlers refuse to add a video
 * next to images or audio, and refuse to add images or audio next to a video. The launch intent
 * picks one of two modes. NORMAL shows the compose form directly. VIDEO puts the form at the head
 * of a list of "wanted" threads loaded by the presenter, and switchEditState moves the form out of
 * that list once the user starts editing. Attachment state lives in mSelectImages,
 * mCurrentAudioFile and mVideoItem. setMediaLayoutState and showPostButtonState read these fields
 * to decide which attach icons show and whether posting is enabled. The post button hands text and
 * files to ThreadPostPresenter, which reports back through View callbacks such as showDialog and
 * showPostSuccessMsg.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.selector.MultiSelectorItem;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.imserver.R;
import com.weldemex.kuozhi.imserver.ui.util.MediaRecorderTask;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.selector.SelectorActivity;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadItemDivider;
import com.weldemex.kuozhi.ui.study.thread.post.widget.PostThreadAudioLayout;
import com.weldemex.kuozhi.ui.study.thread.post.widget.dialog.WantedThreadFirstLaunchDialog;
import com.weldemex.kuozhi.ui.study.thread.wanted.WantedThreadListActivity;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.ui.widget.photo.ViewPagerActivity;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.FileUtils;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.audio.AudioRecordHelper;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.weldemex.kuozhi.util.video.compress.VideoCompress;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import utils.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import utils.EventUtilsEx;
import utils.GlideApp;
import utils.ImageUtils;
import utils.KeyboardUtils;
import utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Implements the contract View so the presenter can drive dialogs, the post button and the wanted
 * list. It also listens for soft keyboard changes to size and show the audio panel.
 */
public class ThreadPostActivity extends ToolbarBaseActivity<ThreadPostDetailContract.Presenter> implements ThreadPostDetailContract.View,
        KeyboardUtils.OnSoftKeyboardChangeLister {

    /**
     * In VIDEO mode these views live inside the list header, so initVideo reassigns each one with
     * findViewById on that header. In NORMAL mode, initNormal looks several of them up again from
     * the content view.
     */
    @BindView(com.weldemex.kuozhi.R.id.et_post_content)
    EditText etContent;
    @BindView(com.weldemex.kuozhi.R.id.xrefreshview)
    XRefreshView   xrefreshview;
    @BindView(com.weldemex.kuozhi.R.id.rv_want_thread_post)
    RecyclerView   rvWantThreadPost;
    /**
     * Only created in VIDEO mode. It holds the wanted-thread list with the compose form as its
     * header.
     */
    ThreadPostWantAdapter mThreadListAdapter;

    /**
     * Assigned in getCustomToolbar rather than bound, so initNormal and initVideo rely on the
     * toolbar having been inflated before they run.
     */
    TextView         tvPost;
    @BindView(com.weldemex.kuozhi.R.id.tv_wanted)
    TextView         tvWant;
    @BindView(com.weldemex.kuozhi.R.id.iv_audio)
    ESNewIconView    ivAudio;
    @BindView(com.weldemex.kuozhi.R.id.iv_camera)
    ESNewIconView    ivCamera;
    @BindView(com.weldemex.kuozhi.R.id.iv_image)
    ESNewIconView    ivImageSelector;
    @BindView(com.weldemex.kuozhi.R.id.iv_audio_record)
    ImageView        ivAudioRecord;
    @BindView(com.weldemex.kuozhi.R.id.rl_audio_panel)
    RelativeLayout   rlAudioPanel;
    TextView         tvTitle;
    RelativeLayout   rlPostHeader;
    RelativeLayout        rlMediaPanel;
    @BindView(com.weldemex.kuozhi.R.id.ll_record_audio_attachment)
    LinearLayout          llAudioLayout;
    PostThreadAudioLayout ptalAudioLayout;
    @BindView(com.weldemex.kuozhi.R.id.ll_audio_anim_container)
    LinearLayout          llRecordAudioAnimContainer;
    @BindView(com.weldemex.kuozhi.R.id.iv_audio_anim)
    ImageView             ivRecordAudioAnim;
    @BindView(com.weldemex.kuozhi.R.id.tv_audio_hint)
    TextView              tvRecordAudioHint;
    @BindView(com.weldemex.kuozhi.R.id.ll_thread_post_root)
    RelativeLayout        llRootLayout;
    @BindView(com.weldemex.kuozhi.R.id.tv_multi_attachment)
    RecyclerView          rvSelectorGrid;
    @BindView(com.weldemex.kuozhi.R.id.fl_video_attachment)
    RelativeLayout        flVideoAttachment;
    @BindView(com.weldemex.kuozhi.R.id.iv_video_cover)
    ImageView             ivVideoCover;
    @BindView(com.weldemex.kuozhi.R.id.tv_video_duration)
    TextView              tvVideoDuration;
    @BindView(com.weldemex.kuozhi.R.id.iv_play_button)
    ImageView             ivPlayButton;
    @BindView(com.weldemex.kuozhi.R.id.iv_remove_video)
    ImageView             ivRemoveVideo;
    @BindView(com.weldemex.kuozhi.R.id.tv_record_video_again)
    TextView              tvRecordVideoAgain;
    @BindView(com.weldemex.kuozhi.R.id.rl_thread_post_scroll2Top)
    RelativeLayout        rlThreadPostScroll2Top;

    ThreadAudioPlayer mThreadAudioPlayer;
    AudioRecordHelper mAudioRecordHelper;
    File              mCurrentAudioFile;
    /**
     * Length of mCurrentAudioFile in whole seconds, truncated, as computed by
     * showAudioAttachments. A null mCurrentAudioFile means there is no audio attachment.
     */
    int               mCurrentAudioLength;

    ProgressDialog                mProgressDialog;
    ThreadPostDetailContract.Presenter mPresenter;

    /**
     * Current image selection from the selector. Null and empty both mean no images, and every
     * check in this class tests for both.
     */
    List<MultiSelectorItem> mSelectImages;
    /**
     * Request code for the media selector. It must differ from VIDEO_RECORD_REQUEST because
     * onActivityResult branches on the two.
     */
    public static final     int  MEDIA_SELECTOR_REQUEST = 2;
    public static final String COURSE_ID                                = "course_id";
    public static final String POST_TYPE                                = "type";
    public static final String TASK_ID                                  = "task_id";
    public static final String ASK_VIDEO_TIME                           = "ask_video_time";
    public static final String NORMAL                                   = "normal";
    public static final String VIDEO                                    = "video";
    public static final int    VIDEO_RECORD_REQUEST                     = 1;
    /**
     * Result code set by showPostSuccessMsg, so a caller that used launchForResult can tell that a
     * thread was posted.
     */
    public static final int    RESULT_REFRESH_THREAD_LIST               = 1;

    boolean isKeyboardShowing = false;
    /**
     * True once the form is the editing view. In VIDEO mode it starts false, so the first focus on
     * the text box triggers switchEditState.
     */
    boolean isEditState       = false;

    int  mCourseId;
    int  mTaskId;
    int  mAskVideoTime;
    /**
     * Set when the user asked for the audio panel, so onHideKeyboard keeps the panel visible
     * instead of hiding it with the keyboard. onShowKeyboard clears it.
     */
    boolean isAudioPanelShowed = false;
    String mPostType;

    /**
     * The single video attachment, either recorded (isRecord true) or picked from the selector.
     * Null when there is none.
     */
    MultiSelectorItem       mVideoItem;
    MultiSelectorGridAdapter mMultiSelectorGridAdapter;

    /**
     * Callbacks from AudioRecordHelper that drive the recording overlay. The touch handler in
     * initEvent creates a new helper for each press.
     */
    private MediaRecorderTask.MediaRecorderTackListener mMediaRecorderTackListener = new MediaRecorderTask.MediaRecorderTackListener() {
        @Override
        public void onPreRecord() {
            llRecordAudioAnimContainer.setVisibility(View.VISIBLE);
            tvRecordAudioHint.setText(getResources().getString(R.string.hand_move_up_and_send_cancel));
            tvRecordAudioHint.setBackgroundResource(R.drawable.speak_hint_transparent_bg);
            ivRecordAudioAnim.setImageResource(R.drawable.record_animate_1);
        }

        @Override
        public void onCancel() {
            llRecordAudioAnimContainer.setVisibility(View.GONE);
        }

        @Override
        public void onStopRecord(File file) {
            // A null or missing file means the recording was rejected; the else branch handles
            // that case.
            if (file != null && file.exists()) {
                llRecordAudioAnimContainer.setVisibility(View.GONE);
                // showAudioAttachments runs before the field is set. setMediaLayoutState runs
                // after, because it reads mCurrentAudioFile to hide the camera and audio icons.
                showAudioAttachments(file);
                mCurrentAudioFile = file;
                setMediaLayoutState();
            } else {
                tvRecordAudioHint.setText(mContext.getString(R.string.audio_length_too_short));
                tvRecordAudioHint.setBackgroundResource(R.drawable.speak_hint_transparent_bg);
                ivRecordAudioAnim.setImageResource(R.drawable.record_duration_short);

                // Shows the too-short hint briefly, then hides the overlay 200 ms later on the
                // main thread.
                new Handler(Looper.getMainLooper()).postDelayed(() -> llRecordAudioAnimContainer.setVisibility(View.GONE), 200);
            }
        }

        @Override
        public void onReset() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before init and the layout setup, because mPostType selects the layout
        // and the presenter needs mCourseId. Missing int extras default to 0.
        Intent intent = getIntent();
        mPostType = intent.getStringExtra(POST_TYPE);
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mTaskId = intent.getIntExtra(TASK_ID, 0);
        mAskVideoTime = intent.getIntExtra(ASK_VIDEO_TIME, 0);

        init();

        // Any post type other than NORMAL, including a missing one, takes the VIDEO layout branch.
        if (NORMAL.equals(mPostType)) {
            setContentView(com.weldemex.kuozhi.R.layout.header_thread_post);
            ButterKnife.bind(this);
            initNormal();
        } else {
            setContentView(com.weldemex.kuozhi.R.layout.activity_thread_post);
            ButterKnife.bind(this);
            initVideo();
        }

        // These calls come after the mode-specific setup because they use views from the layout or
        // header: adjustAudioPanelHeight resizes rlAudioPanel, initEvent wires the attach icons,
        // and setRecordDir prepares the recorder before any recording.
        addFirstLaunchView();

        adjustAudioPanelHeight();
        initEvent();
        setRecordDir();
    }

    /**
     * Opens the plain compose form for a course, with no wanted list.
     */
    public static void launch(Context context, int courseId) {
        context.startActivity(new Intent(context, ThreadPostActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(POST_TYPE, NORMAL));
    }

    /**
     * Same as launch, but for a result. After a successful post the caller receives
     * RESULT_REFRESH_THREAD_LIST.
     */
    public static void launchForResult(Activity context, int courseId, int requestCode) {
        context.startActivityForResult(new Intent(context, ThreadPostActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(POST_TYPE, NORMAL), requestCode);
    }

    /**
     * Opens VIDEO mode. The task id and ask video time go on to ThreadPostPresenter, which also
     * loads the wanted-thread list.
     */
    public static void launch(Context context, int courseId, int taskId, int askVideoTime) {
        context.startActivity(new Intent(context, ThreadPostActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(POST_TYPE, VIDEO)
                .putExtra(TASK_ID, taskId)
                .putExtra(ASK_VIDEO_TIME, askVideoTime));
    }

    /**
     * Prepares objects that do not depend on the layout: the keyboard listener that calls
     * onShowKeyboard and onHideKeyboard, the shared audio player, and one progress dialog reused
     * by every compression and post step.
     */
    private void init() {
        KeyboardUtils.addKeyboardStateListener(this, this);

        mThreadAudioPlayer = new ThreadAudioPlayer.Builder().build();
        mThreadAudioPlayer.onInvoke(this);

        // The dialog can be cancelled by back or by touching outside. Dismissing it does not touch
        // the Rx work started in the post handler.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setIndeterminate(true);
        }
    }

    /**
     * Sets up NORMAL mode, where the form is the content view. The screen starts in edit state,
     * and no wanted list or adapter is created.
     */
    private void initNormal() {

        isEditState = true;

        llRootLayout = (RelativeLayout) findViewById(com.weldemex.kuozhi.R.id.ll_thread_post_root);
        xrefreshview = (XRefreshView) findViewById(com.weldemex.kuozhi.R.id.xrefreshview);
        rvWantThreadPost = (RecyclerView) findViewById(com.weldemex.kuozhi.R.id.rv_want_thread_post);
        etContent = (EditText) findViewById(com.weldemex.kuozhi.R.id.et_post_content);
        ptalAudioLayout = (PostThreadAudioLayout) findViewById(com.weldemex.kuozhi.R.id.ptal_audio_layout);

        // Uses the two-argument presenter constructor, with no task or video time.
        mPresenter = new ThreadPostPresenter(this, mCourseId);
        // On focus, decides the audio panel visibility. A video attachment hides it (GONE here,
        // since mPostType is always NORMAL in this method). Recorded audio makes it INVISIBLE.
        // Otherwise it is VISIBLE.
        etContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && !isEditState) {
                switchEditState();
            }
            if (hasFocus) { //需要判定键盘是否有弹起
                isKeyboardShowing = true;
                if (mVideoItem != null) {
                    if (NORMAL.equals(mPostType)) {
                        rlAudioPanel.setVisibility(View.GONE);
                    } else {
                        rlAudioPanel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mCurrentAudioFile != null) {
                        rlAudioPanel.setVisibility(View.INVISIBLE);
                    } else {
                        rlAudioPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Re-evaluates the post button on every edit, so it enables as soon as there is non-blank
        // text.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                showPostButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The post button is always present in this mode and starts disabled unless text or an
        // attachment already exists.
        tvPost.setVisibility(View.VISIBLE);
        showPostButtonState();

    }

    /**
     * Sets up VIDEO mode. The compose form is inflated as the list adapter's header, and the list
     * shows wanted threads from the presenter. Editing begins only when switchEditState detaches
     * the header.
     */
    private void initVideo() {
        mPresenter = new ThreadPostPresenter(this, mCourseId, mTaskId, mAskVideoTime);
        mThreadListAdapter = new ThreadPostWantAdapter(mThreadAudioPlayer, this);

        rvWantThreadPost.setLayoutManager(new LinearLayoutManager(this));
        ThreadItemDivider divider = new ThreadItemDivider(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(getResources().getDrawable(com.weldemex.kuozhi.R.drawable.divider_thread_list));
        rvWantThreadPost.addItemDecoration(divider);

        // rlPostHeader ends up holding the view returned by the last setHeaderView call, and every
        // lookup below searches inside it.
        rlPostHeader = (RelativeLayout) mThreadListAdapter.setHeaderView(com.weldemex.kuozhi.R.layout.header_thread_post, rvWantThreadPost);
        rvWantThreadPost.setAdapter(mThreadListAdapter);
        rlPostHeader = (RelativeLayout) mThreadListAdapter.setHeaderView(com.weldemex.kuozhi.R.layout.header_thread_post, rvWantThreadPost);
        rvWantThreadPost.setAdapter(mThreadListAdapter);

        // The form views are children of the header, not the content view, so each field is
        // reassigned from rlPostHeader, replacing whatever ButterKnife bound.
        etContent = (EditText) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.et_post_content);
        rlMediaPanel = (RelativeLayout) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.rl_media_panel);
        rlAudioPanel = (RelativeLayout) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.rl_audio_panel);
        ivAudio = (ESNewIconView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.iv_audio);
        ivCamera = (ESNewIconView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.iv_camera);
        ivImageSelector = (ESNewIconView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.iv_image);
        tvWant = (TextView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.tv_wanted);
        ivAudioRecord = (ImageView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.iv_audio_record);
        llRecordAudioAnimContainer = (LinearLayout) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.ll_audio_anim_container);
        ivRecordAudioAnim = (ImageView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.iv_audio_anim);
        tvRecordAudioHint = (TextView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.tv_audio_hint);
        llAudioLayout = (LinearLayout) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.ll_record_audio_attachment);
        ptalAudioLayout = (PostThreadAudioLayout) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.ptal_audio_layout);
        rvSelectorGrid = (RecyclerView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.tv_multi_attachment);
        flVideoAttachment = (RelativeLayout) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.fl_video_attachment);
        ivVideoCover = (ImageView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.iv_video_cover);
        tvVideoDuration = (TextView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.tv_video_duration);
        ivPlayButton = (ImageView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.iv_play_button);
        ivRemoveVideo = (ImageView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.iv_remove_video);
        tvRecordVideoAgain = (TextView) rlPostHeader.findViewById(com.weldemex.kuozhi.R.id.tv_record_video_again);

        // While the user is browsing, the form takes half the screen height, e.g. 960 px on a 1920
        // px tall display, leaving room for the list below. switchEditState later makes it
        // MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = rlPostHeader.getLayoutParams();
        layoutParams.height = AppUtils.getDisplayScreenHeight(this) / 2;
        rlPostHeader.setLayoutParams(layoutParams);
        // The attach icons and the post button stay hidden until edit state.
        rlMediaPanel.setVisibility(View.GONE);
        tvPost.setVisibility(View.GONE);
        // Pull-to-refresh and every load-more option are turned off, so the list shows only what
        // the single load call below returns.
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.enableReleaseToLoadMore(false);
        xrefreshview.enableRecyclerViewPullUp(false);
        xrefreshview.setPullLoadEnable(false);
        xrefreshview.setPullRefreshEnable(false);
        mPresenter.onLoadWantQuestionThreads();

        // Same focus logic as in initNormal, but here the first focus also leaves list mode. A
        // video attachment makes the panel INVISIBLE because mPostType is not NORMAL.
        etContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && !isEditState) {
                switchEditState();
            }
            if (hasFocus) { //需要判定键盘是否有弹起
                isKeyboardShowing = true;
                if (mVideoItem != null) {
                    if (NORMAL.equals(mPostType)) {
                        rlAudioPanel.setVisibility(View.GONE);
                    } else {
                        rlAudioPanel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mCurrentAudioFile != null) {
                        rlAudioPanel.setVisibility(View.INVISIBLE);
                    } else {
                        rlAudioPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                showPostButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The scroll-to-top button returns the list to position 0, which is the header holding the
        // form.
        rlThreadPostScroll2Top.setOnClickListener(view -> {
            if (rvWantThreadPost != null) {
                rvWantThreadPost.scrollToPosition(0);
            }
        });

        rvWantThreadPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When canScrollVertically(-1) is false the list is at the top with the form
                // visible, so the title reads as the post screen. Once scrolled, the wanted title
                // and the scroll-to-top button appear.
                if (!recyclerView.canScrollVertically(-1)) {
                    rlThreadPostScroll2Top.setVisibility(View.GONE);
                    tvTitle.setText(com.weldemex.kuozhi.R.string.activity_post_thread_title);
                } else {
                    rlThreadPostScroll2Top.setVisibility(View.VISIBLE);
                    tvTitle.setText(com.weldemex.kuozhi.R.string.activity_thread_post_wanted_title);
                }
            }
        });

        // Opens the full wanted-thread list for the same course, task and video time.
        tvWant.setOnClickListener(view -> WantedThreadListActivity.launch(this, mCourseId, mTaskId, mAskVideoTime));

        initEvent();
    }

    /**
     * Wires the attach icons, the hold-to-record button and the post button. It needs etContent,
     * tvPost and the attach views already assigned, which calling it after the mode setup ensures.
     */
    private void initEvent() {
        if (VIDEO.equals(mPostType)) {
            ItemClickSupport.addTo(rvWantThreadPost).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // Position 0 is the form header, so list items start at 1 and map to adapter
                    // item position minus 1. For example, a tap at position 3 opens item 2.
                    if (position > 0) {
                        CourseThread courseThread = mThreadListAdapter.getItem(position - 1);
                        ThreadDetailActivity.launch(getContext(), courseThread.courseId, courseThread.id, "guest");
                    }
                }
            }).hasHeader(true);
        }

        // Hold-to-record: down starts a new recording, move passes the finger's Y to the helper,
        // and up or cancel stops it. Stopping ends in mMediaRecorderTackListener.onStopRecord.
        ivAudioRecord.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // If audio is already attached, the user is asked before re-recording.
                    // Returning false on ACTION_DOWN means this gesture's later move and up events
                    // are not delivered here, so no recording starts.
                    if (llAudioLayout.getVisibility() == View.VISIBLE) {
                        showRecordAgainDialog();
                        return false;
                    }
                    // Playback of any earlier clip is stopped, and a fresh helper is made for each
                    // press. mAudioRecordHelper therefore refers to the latest recording, which
                    // showAudioAttachments reads for the length.
                    mThreadAudioPlayer.stop();
                    mAudioRecordHelper = new AudioRecordHelper(this, ivRecordAudioAnim, tvRecordAudioHint, null, mMediaRecorderTackListener);
                    mAudioRecordHelper.startRecord(motionEvent.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    mAudioRecordHelper.checkContinueRecord(motionEvent.getY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mAudioRecordHelper.stopRecord();
                    break;
            }
            return true;
        });

        // Recording a video is refused while images or audio are attached. Otherwise the keyboard
        // and audio panel are dismissed before the recorder opens.
        ivCamera.setOnClickListener(view -> {

            if (mSelectImages != null && mSelectImages.size() > 0) {
                ToastUtils.showShort("视频和图片不能同时添加");
                return;
            }

            if (mCurrentAudioFile != null) {
                ToastUtils.showShort("视频和语音不能同时添加");
                return;
            }

            isAudioPanelShowed = false;
            onHideKeyboard();
            // Recorder limits: clips from 1 to 60 seconds, 480 px tall, at most 20 fps and 1.8
            // Mbit/s. The result returns through onActivityResult under VIDEO_RECORD_REQUEST.
            MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                    .fullScreen(true)
                    .smallVideoWidth(0)
                    .smallVideoHeight(480)
                    .recordTimeMax(60 * 1000)
                    .recordTimeMin(1000)
                    .maxFrameRate(20)
                    .videoBitrate(1800000)
                    .captureThumbnailsTime(1)
                    .build();

            MediaRecorderActivity.launch(this, config, VIDEO_RECORD_REQUEST);
        });

        // Opening the audio panel sets isAudioPanelShowed, so a following keyboard hide keeps the
        // panel. When the panel is already showing, the icon toggles the keyboard instead.
        ivAudio.setOnClickListener(view -> {
            if (mVideoItem != null) {
                ToastUtils.showShort("视频和语音不能同时添加");
                return;
            }
            isAudioPanelShowed = true;
            if (rlAudioPanel.getVisibility() == View.VISIBLE) {
                if (isKeyboardShowing) {
                    setKeyboardState(false);
                } else {
                    setKeyboardState(true);
                }
            } else {
                rlAudioPanel.setVisibility(View.VISIBLE);
            }
        });

        // Picking images is refused while a video is attached. The selector opens with 1 and the
        // current selection when images or audio already exist, and with 2 and no preset selection
        // otherwise; both are capped at 6 items.
        ivImageSelector.setOnClickListener(view -> {
            if (mVideoItem != null) {
                ToastUtils.showShort("视频和图片不能同时添加");
                return;
            }
            isAudioPanelShowed = false;
            rlAudioPanel.setVisibility(View.GONE);
            onHideKeyboard();
            if ((mSelectImages != null && mSelectImages.size() > 0) || mCurrentAudioFile != null) {
                SelectorActivity.launch(this, 1, true, 6, mSelectImages, MEDIA_SELECTOR_REQUEST);
            } else {
                SelectorActivity.launch(this, 2, true, 6, MEDIA_SELECTOR_REQUEST);
            }
        });

        // Rechecks the post button on each layout pass. This also covers attachment changes that
        // do not edit the text.
        etContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            showPostButtonState();
        });

        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps within 2000 ms of the previous one are ignored, so a double tap cannot post
                // twice.
                if (EventUtilsEx.isFastClick(view, 2000)) {
                    return;
                }

                // Posting needs at least one of these: non-blank text, audio, images or a video.
                if (etContent.getText().toString().trim().length() == 0 &&
                        mCurrentAudioFile == null &&
                        (mSelectImages == null || mSelectImages.size() == 0) &&
                        mVideoItem == null) {
                    ToastUtils.showShort("提问内容不能为空");
                    return;
                }

                // Images come first in this chain. When images are present, any audio file is sent
                // with them and the video branch is not reached.
                if (mSelectImages != null && mSelectImages.size() > 0) {

                    mProgressDialog.setMessage("图片压缩中...");
                    mProgressDialog.show();
                    // 压缩放在后台，界面不卡住
                    Observable.<File[]>create(subscriber -> {
                        // Each image is compressed. If compression returns null, the original file
                        // stays at that index, so the array always has one entry per selected
                        // image, in the same order.
                        File[] sourceFiles = new File[mSelectImages.size()];

                        for (int i = 0; i < mSelectImages.size(); i++) {
                            sourceFiles[i] = new File(mSelectImages.get(i).getPath());
                            File file = ImageUtils.compressedByFile(sourceFiles[i]);
                            if (file != null) {
                                sourceFiles[i] = null;
                                sourceFiles[i] = file;
                            }
                        }
                        subscriber.onNext(sourceFiles);
                        subscriber.onCompleted();
                    })
                            .compose(RxUtils.switch2Main())
                            .subscribe(sourceFiles -> mPresenter.onPostThread(etContent.getText().toString(), mCurrentAudioFile, mCurrentAudioLength, null, 0, sourceFiles));
                } else if (mVideoItem != null) {
                    // A picked video (isRecord false) is compressed into a new time-named .mp4 in
                    // the app's video directory. A recorded one is sent as-is from its path.
                    Observable.<File>create(subscriber -> {
                        File dstFile;
                        if (!mVideoItem.isRecord()) {
                            dstFile = new File(AppUtil.getVideoStorageDir(), TimeUtils.getTime(TimeUtils.TIME_FORMAT_1, System.currentTimeMillis()) + ".mp4");
                            //压缩视频
                            VideoCompress.execute(mVideoItem.getPath(), dstFile.getAbsolutePath());
                        } else {
                            dstFile = new File(mVideoItem.getPath());
                        }
                        subscriber.onNext(dstFile);
                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap((Func1<File, Observable<Void>>) videoFile -> {
                                // Runs on the main thread after compression. The duration is
                                // rounded up to whole seconds, and no audio is sent with a video.
                                mPresenter.onPostThread(etContent.getText().toString(), null, 0, videoFile, TimeUtils.ceilSecond(mVideoItem.getDuration()));
                                return Observable.empty();
                            })
                            .compose(RxUtils.switch2Main())
                            .subscribe(new BaseSubscriber<Object>() {
                                // onStart disables the post button and shows the progress dialog
                                // before the work begins. onError restores the button so the user
                                // can retry.
                                @Override
                                public void onStart() {
                                    enablePostButton(false);
                                    mProgressDialog.setMessage("视频压缩中...");
                                    mProgressDialog.show();
                                }

                                @Override
                                public void onCompleted() {
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void onError(ErrorResult.Error error) {
                                    ToastUtils.showShort(error.message);
                                    mProgressDialog.dismiss();
                                    enablePostButton(true);
                                }

                                @Override
                                public void onNext(Object aVoid) {

                                }
                            });
                } else {
                    // Text-only or text-with-audio posts need no preprocessing and go straight to
                    // the presenter.
                    mPresenter.onPostThread(etContent.getText().toString(), mCurrentAudioFile, mCurrentAudioLength, null, 0);
                }
            }
        });
    }

    /**
     * Shows the recorded clip in place of the audio panel and wires its play, remove and re-record
     * controls. The helper reports length in milliseconds, which is truncated to whole seconds;
     * e.g. 5800 ms gives 5.
     */
    private void showAudioAttachments(File file) {
        mCurrentAudioLength = (int) mAudioRecordHelper.getAudioLength() / 1000;
        llAudioLayout.setVisibility(View.VISIBLE);
        rlAudioPanel.setVisibility(View.GONE);
        ptalAudioLayout.setAudioFile(file);
        ptalAudioLayout.setAudioLength(mCurrentAudioLength);
        ptalAudioLayout.setAudioClickListener(new PostThreadAudioLayout.AudioPlayerListener() {
            @Override
            public void onPlay(File file) {
                mThreadAudioPlayer.setUrl(file.getAbsolutePath());
                mThreadAudioPlayer.play();
            }

            @Override
            public void onStop() {
                mThreadAudioPlayer.stop();
            }
        });

        ptalAudioLayout.setRemoveClickListener(view -> showRemoveAudioDialog());
        ptalAudioLayout.setAudioRecordAgainClickListener(view -> showRecordAgainDialog());
        // The player's state listener keeps the clip's animation and play icon in step with
        // playback, stopping both on error or completion.
        mThreadAudioPlayer.setStateListener(new ThreadAudioPlayer.StateListener() {
            @Override
            public void onStart(MediaPlayer mp) {
                ptalAudioLayout.playAnimation();
                ptalAudioLayout.setPlayState(true);
            }

            @Override
            public void onError(MediaPlayer mp) {
                ptalAudioLayout.pauseAnimation();
                ptalAudioLayout.setPlayState(false);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                ptalAudioLayout.pauseAnimation();
                ptalAudioLayout.setPlayState(false);
            }
        });
    }

    /**
     * Width of one of three grid columns after subtracting four 12 dp gaps and two 16 dp margins.
     * For example, at 3x density on a 1080 px screen, (1080 - 144 - 96) / 3 = 280 px, which
     * becomes each cell's height.
     */
    private int getSelectorGridItemHeight() {
        return (AppUtils.getDisplayScreenWidth(this) - ConvertUtils.dp2px(12) * 4 -
                ConvertUtils.dp2px(16) * 2) / 3;
    }

    /**
     * Shows or hides the grid for the given list and creates the adapter only once. Later calls
     * only swap its data, so the listeners set here stay attached.
     */
    private void setImageSelector(List<MultiSelectorItem> list) {

        if (list.size() == 0) {
            rvSelectorGrid.setVisibility(View.GONE);
        } else {
            rvSelectorGrid.setVisibility(View.VISIBLE);
        }

        if (mMultiSelectorGridAdapter == null) {
            mMultiSelectorGridAdapter = new MultiSelectorGridAdapter(this, list, 6, getSelectorGridItemHeight());
            rvSelectorGrid.setLayoutManager(new GridLayoutManager(this, 3));
            rvSelectorGrid.setAdapter(mMultiSelectorGridAdapter);
            mMultiSelectorGridAdapter.setImageRemoveClickListener(item -> {
                // Removal edits mSelectImages directly, then hides the grid once it is empty and
                // refreshes the attach icons.
                mSelectImages.remove(item);
                mMultiSelectorGridAdapter.notifyDataSetChanged();
                if (mSelectImages.size() == 0) {
                    rvSelectorGrid.setVisibility(View.GONE);
                }
                setMediaLayoutState();
            });

            ItemClickSupport.addTo(rvSelectorGrid).setOnItemClickListener((recyclerView, position, v) -> {
                // A position equal to the image count is the cell after the last image; tapping it
                // reopens the selector with the current selection. Any other position opens that
                // image in the viewer.
                if (position == mSelectImages.size()) {
                    SelectorActivity.launch(this, 1, true, 6, mSelectImages, MEDIA_SELECTOR_REQUEST);
                } else {
                    ViewPagerActivity.launch(this, mSelectImages.get(position).getPath());
                }
            });
        } else {
            mMultiSelectorGridAdapter.setData(list);
        }

    }

    /**
     * Records the video attachment and shows its cover, its duration rounded up to seconds, and
     * play, remove and re-record controls. Refused if images are already selected.
     */
    private void setVideoSelector(MultiSelectorItem item) {

        if (mSelectImages != null && mSelectImages.size() > 0) {
            ToastUtils.showShort("视频和图片不能同时添加");
            return;
        }

        mVideoItem = item;
        GlideApp.with(this)
                .load(mVideoItem.getThumbnail())
                .into(ivVideoCover);

        tvVideoDuration.setText(TimeUtils.convertSec2Min(TimeUtils.ceilSecond(item.getDuration())));
        ivVideoCover.setOnClickListener(view ->
                SimplePlayerActivity.launch(this, view, mVideoItem.getPath(), mVideoItem.getThumbnail()));

        ivRemoveVideo.setOnClickListener(view -> showRemoveVideoDialog());
        tvRecordVideoAgain.setOnClickListener(view -> showRecordVideoDialog());
        flVideoAttachment.setVisibility(View.VISIBLE);
    }

    /**
     * Points the recorder library's cache at the app's record directory. onCreate calls this
     * before any recording can start.
     */
    private void setRecordDir() {
        JianXiCamera.setVideoCachePath(AppUtil.getVideoRecordStorageDir());
    }

    /**
     * Leaves list mode: empties the wanted list, moves the form header from the RecyclerView into
     * the root layout at index 0, and removes the refresh container that holds the list. It then
     * stretches the form to full height and opens the keyboard on the text box. It uses
     * mThreadListAdapter, rlPostHeader and rlMediaPanel, which only initVideo assigns.
     */
    @Override
    public void switchEditState() {
        isEditState = true;
        mThreadListAdapter.clear();
        rlMediaPanel.setVisibility(View.VISIBLE);
        rvWantThreadPost.removeView(rlPostHeader);
        llRootLayout.addView(rlPostHeader, 0);
        etContent.requestFocus();
        KeyboardUtils.showSoftInput(this);
        llRootLayout.removeView(xrefreshview);
        ViewGroup.LayoutParams layoutParams = rlPostHeader.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        rlPostHeader.setLayoutParams(layoutParams);
        tvPost.setVisibility(View.VISIBLE);
        rlThreadPostScroll2Top.setVisibility(View.GONE);
        if (VIDEO.equals(mPostType)) {
            if (mThreadListAdapter.getAdapterItemCount() > 0) {
                tvWant.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the soft keyboard and records the result, because the audio icon uses
     * isKeyboardShowing to decide which way to toggle.
     */
    private void setKeyboardState(boolean isShowKeyboard) {
        if (isShowKeyboard) {
            KeyboardUtils.showSoftInput(this);
            isKeyboardShowing = true;
        } else {
            KeyboardUtils.hideSoftInput(this);
            isKeyboardShowing = false;
        }
    }

    /**
     * Makes the audio panel as tall as the last measured keyboard, cached in
     * Constants.KEYBOARD_HEIGHT across screens. Before any keyboard has been measured it uses a
     * third of the screen height, e.g. 640 px on a 1920 px display.
     */
    private void adjustAudioPanelHeight() {
        int audioPanelHeight;
        if (Constants.KEYBOARD_HEIGHT != 0) {
            audioPanelHeight = Constants.KEYBOARD_HEIGHT;
        } else {
            audioPanelHeight = AppUtils.getDisplayScreenHeight(this) / 3;
        }
        ViewGroup.LayoutParams layoutParams = rlAudioPanel.getLayoutParams();
        layoutParams.height = audioPanelHeight;
        rlAudioPanel.setLayoutParams(layoutParams);
    }

    /**
     * Recomputes which attach icons show from the current attachments, starting with all visible.
     * Six images hide the image icon, images or audio hide the camera, audio hides the audio icon,
     * and a video hides all three. For example, two images and no audio leave the audio and image
     * icons, with the camera gone.
     */
    private void setMediaLayoutState() {
        ivAudio.setVisibility(View.VISIBLE);
        ivImageSelector.setVisibility(View.VISIBLE);
        ivCamera.setVisibility(View.VISIBLE);

        if (mSelectImages != null && mSelectImages.size() == 6) {
            ivImageSelector.setVisibility(View.GONE);
        } else {
            ivImageSelector.setVisibility(View.VISIBLE);
        }

        if (mCurrentAudioFile == null) {
            if (mSelectImages != null && mSelectImages.size() > 0) {
                ivCamera.setVisibility(View.GONE);
            }
        } else {
            ivCamera.setVisibility(View.GONE);
        }

        if (mVideoItem != null) {
            ivAudio.setVisibility(View.GONE);
            ivImageSelector.setVisibility(View.GONE);
            ivCamera.setVisibility(View.GONE);
        }

        if (mCurrentAudioFile != null) {
            ivAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming drops the audio attachment, stops playback and refreshes the icons so audio and
     * video can be added again.
     */
    private void showRemoveAudioDialog() {
        ESAlertDialog alertDialog = ESAlertDialog.newInstance(null,
                "是否确认删除刚才的语音", "确认", "取消");
        alertDialog.setConfirmListener(fragment -> {
            fragment.dismiss();
            llAudioLayout.setVisibility(View.GONE);
            mThreadAudioPlayer.stop();
            mCurrentAudioFile = null;
            setMediaLayoutState();
        }).setCancelListener(fragment -> fragment.dismiss()).show(getSupportFragmentManager(), "AudioRecordDialog");
    }

    /**
     * Confirming discards the current clip and reopens the audio panel with the keyboard hidden,
     * ready for a new hold-to-record.
     */
    private void showRecordAgainDialog() {
        ESAlertDialog alertDialog = ESAlertDialog.newInstance(null,
                "重录将会删除刚才的录音", "重录", "取消");
        alertDialog.setConfirmListener(fragment -> {
            fragment.dismiss();
            mThreadAudioPlayer.stop();
            llAudioLayout.setVisibility(View.GONE);
            mCurrentAudioFile = null;
            setMediaLayoutState();
            isAudioPanelShowed = true;
            rlAudioPanel.setVisibility(View.VISIBLE);
            setKeyboardState(false);
        }).setCancelListener(fragment -> fragment.dismiss()).show(getSupportFragmentManager(), "AudioRecordDialog");
    }

    /**
     * Confirming clears mVideoItem, so the icons for images and audio return.
     */
    private void showRemoveVideoDialog() {
        ESAlertDialog alertDialog = ESAlertDialog.newInstance(null, "是否确认删除刚才的视频", "确认", "取消");
        alertDialog.setConfirmListener(fragment -> {
            flVideoAttachment.setVisibility(View.GONE);
            mVideoItem = null;
            setMediaLayoutState();
            fragment.dismiss();
        }).setCancelListener(DialogFragment::dismiss).show(getSupportFragmentManager(), "PostThreadDialog");
    }

    /**
     * Confirming clears the video and refreshes the icons first, then triggers the camera button
     * so the recorder opens again.
     */
    private void showRecordVideoDialog() {
        ESAlertDialog alertDialog = ESAlertDialog.newInstance(null, "重录将会删除刚才的视频", "重录", "取消");
        alertDialog.setConfirmListener(fragment -> {
            flVideoAttachment.setVisibility(View.GONE);
            mVideoItem = null;
            setMediaLayoutState();
            fragment.dismiss();
            ivCamera.performClick();
        }).setCancelListener(DialogFragment::dismiss).show(getSupportFragmentManager(), "PostThreadDialog");
    }

    /**
     * Shows the wanted-thread intro dialog only in VIDEO mode on the first such launch, then
     * stores 0 so it is not shown again.
     */
    private void addFirstLaunchView() {
        ISchoolService schoolService = new SchoolServiceImpl();
        if (schoolService.isFirstLaunchPostThread() && VIDEO.equals(mPostType)) {
            new WantedThreadFirstLaunchDialog().show(getSupportFragmentManager(), "WantedThreadFirstLaunchDialog");
            schoolService.setFirstLaunchPostThread(0);
        }
    }

    /**
     * Enables posting when there is non-blank text or any attachment. Whitespace-only text counts
     * as empty, matching the check in the post handler.
     */
    private void showPostButtonState() {
        if (etContent.getText().toString().trim().length() <= 0 &&
                mVideoItem == null &&
                mCurrentAudioFile == null && !(mSelectImages != null && mSelectImages.size() > 0)) {
            enablePostButton(false);
        } else {
            enablePostButton(true);
        }
    }

    /**
     * Called by the presenter with the wanted threads. With none, the screen skips list mode and
     * goes straight to editing. Otherwise the list and the link to all wanted threads are shown.
     */
    @Override
    public void showWantQuestionThreads(DataPageResult<CourseThread> result) {
        if (result.data.size() == 0) {
            switchEditState();
            tvWant.setVisibility(View.GONE);
            xrefreshview.setVisibility(View.GONE);
        } else {
            mThreadListAdapter.addData(result.data);
            tvWant.setVisibility(View.VISIBLE);
            xrefreshview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissDialog() {
        // Presenter callbacks that reuse the single progress dialog. showDialog only updates the
        // message if the dialog is already open.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String hint) {
        mProgressDialog.setMessage(hint);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void showPostSuccessMsg() {
        // Waits one second so the toast can be seen, then returns RESULT_REFRESH_THREAD_LIST and
        // closes.
        showToast("问题发布成功！");
        new Handler().postDelayed(() -> {
            setResult(RESULT_REFRESH_THREAD_LIST);
            finish();
        }, 1000);
    }

    @Override
    public void enablePostButton(boolean state) {
        // The text colour is the only visual cue for the enabled state, so it must stay in step
        // with the enabled flag.
        tvPost.setEnabled(state);
        if (state) {
            tvPost.setTextColor(getResources().getColor(com.weldemex.kuozhi.R.color.primary_color));
        } else {
            tvPost.setTextColor(getResources().getColor(com.weldemex.kuozhi.R.color.secondary2_font_color));
        }
    }

    @Override
    public void showPostErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onShowKeyboard(int keyboardHeight) {
        // Caches the measured height in Constants.KEYBOARD_HEIGHT for later screens and resizes
        // the audio panel to it. A keyboard opening also clears the audio-panel request.
        Constants.KEYBOARD_HEIGHT = keyboardHeight;
        adjustAudioPanelHeight();
        isKeyboardShowing = true;
        isAudioPanelShowed = false;
    }

    @Override
    public void onHideKeyboard() {
        // Clearing focus lets the next tap on the text box fire the focus listener again. The
        // panel stays open only if the audio icon requested it.
        isKeyboardShowing = false;
        etContent.clearFocus();
        if (!isAudioPanelShowed) {
            rlAudioPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and any recording in progress so neither outlives the screen.
        super.onDestroy();
        if (mThreadAudioPlayer != null) {
            mThreadAudioPlayer.stop();
        }
        mThreadAudioPlayer = null;
        if (mAudioRecordHelper != null) {
            mAudioRecordHelper.stopRecord();
            mAudioRecordHelper = null;
        }
    }

    /**
     * Handles the selector and recorder results. A selector result without the extra_result list
     * returns early; every other path ends with setMediaLayoutState so the icons match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MEDIA_SELECTOR_REQUEST) {
            if (data == null || data.getSerializableExtra("extra_result") == null) {
                return;
            }

            // An image result replaces any earlier selection. For a video result, only the list's
            // first item is used.
            List<MultiSelectorItem> list = (List<MultiSelectorItem>) data.getSerializableExtra("extra_result");
            // result codes returned by the media selector: 3 = images, 4 = video
            if (resultCode == 3) {
                mSelectImages = list;
                setImageSelector(mSelectImages);
            } else if (resultCode == 4) {
                setVideoSelector(list.get(0));
            }
        } else if (requestCode == VIDEO_RECORD_REQUEST && (resultCode == RESULT_OK|| data != null)) {
            String path = data.getStringExtra("video_uri");
            String screenshot = data.getStringExtra("video_screenshot");
            int duration = data.getIntExtra("video_duration", 0);
            File file = FileUtils.getFileByPath(path);
            if (FileUtils.isFileExists(file)) {
                MultiSelectorItem multiSelectorItem = new MultiSelectorItem(path, file.getName(), 0L, duration, screenshot, true);
                setVideoSelector(multiSelectorItem);
            }
        }
        setMediaLayoutState();
    }

    /**
     * Builds the toolbar with the post button, title and close icon, and keeps tvPost and tvTitle
     * for the rest of the class.
     */
    @Override
    protected View getCustomToolbar(ViewGroup parent) {
        View toolbar = getLayoutInflater().inflate(com.weldemex.kuozhi.R.layout.toolbar_thread_post, parent, false);
        tvPost = (TextView) toolbar.findViewById(com.weldemex.kuozhi.R.id.tv_post);
        tvTitle = (TextView) toolbar.findViewById(com.weldemex.kuozhi.R.id.tv_title);
        ESNewIconView ivClose = (ESNewIconView) toolbar.findViewById(com.weldemex.kuozhi.R.id.iv_close);
        ivClose.setOnClickListener(v -> close());
        return toolbar;
    }

    /**
     * View holder for the image grid. Both the image and its container take their height from
     * getSelectorGridItemHeight, so a row is as tall as a column is wide.
     */
    public static class GridImageHolder extends RecyclerView.ViewHolder {

        @BindView(com.weldemex.kuozhi.R.id.iv_selected_image)
        ImageView ivSelectedImage;
        @BindView(com.weldemex.kuozhi.R.id.iv_close)
        ImageView ivClose;
        @BindView(com.weldemex.kuozhi.R.id.rl_select_multi)
        RelativeLayout rlSelectMulti;

        public GridImageHolder(View view, int gridItemHeight) {
            super(view);
            ButterKnife.bind(this, view);
            ViewGroup.LayoutParams layoutParams = ivSelectedImage.getLayoutParams();
            layoutParams.height = gridItemHeight;
            ivSelectedImage.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = rlSelectMulti.getLayoutParams();
            layoutParams1.height = gridItemHeight;
            rlSelectMulti.setLayoutParams(layoutParams1);
        }
    }
}
