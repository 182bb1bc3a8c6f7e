/*
 * Runs the screen for one course discussion thread: a header with the thread itself, a list of
 * reply posts below it and, for users and teachers, an input bar for text, image, video or
 * press-and-hold audio replies. launch packs the course id, thread id and mode into the intent.
 * onCreate binds the views, and init reads those extras, picks the adapter and input setup by
 * mode, wires the header callbacks to the presenter, and then asks the presenter for the thread
 * and its posts. Header audio and post audio share one ThreadAudioPlayer, and picked or recorded
 * media comes back through onActivityResult, which hands it to the presenter's post methods.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.selector.MultiSelectorItem;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.imserver.R;
import com.weldemex.kuozhi.imserver.ui.util.MediaRecorderTask;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.selector.SelectorActivity;
import com.weldemex.kuozhi.ui.study.thread.detail.widget.ThreadDetailHeader;
import com.weldemex.kuozhi.ui.study.thread.detail.widget.ThreadPostInputView;
import com.weldemex.kuozhi.ui.study.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.FileUtils;
import com.weldemex.kuozhi.util.audio.AudioRecordHelper;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.ImageUtils;
import utils.KeyboardUtils;

/**
 * Acts as the contract's View; mPresenter, used by every callback here, is assigned in init after
 * the adapter, list and header exist.
 */
public class ThreadDetailActivity extends ToolbarBaseActivity<ThreadDetailContract.Presenter> implements ThreadDetailContract.View {

    public static final String THREAD_ID = "thread_id";
    public static final String COURSE_ID = "course_id";
    /**
     * GUEST, USER and TEACHER are the values expected under the MODE extra; in init, GUEST gives a
     * read-only post list, while USER and TEACHER get the reply adapter and a visible input bar.
     */
    public static final String GUEST = "guest";
    public static final String USER = "user";
    public static final String TEACHER = "teacher";
    public static final String MODE = "mode";
    @BindView(com.weldemex.kuozhi.R.id.xrv_thread_post_list)
    RecyclerView rvThreadPostList;
    @BindView(com.weldemex.kuozhi.R.id.xr_refresh_view)
    XRefreshView xRefreshView;
    @BindView(com.weldemex.kuozhi.R.id.inputView)
    ThreadPostInputView inputView;
    @BindView(com.weldemex.kuozhi.R.id.iv_record_audio_anim)
    ImageView ivRecordAudioAnim;
    @BindView(com.weldemex.kuozhi.R.id.tv_record_audio_hint)
    TextView tvRecordAudioHint;
    @BindView(com.weldemex.kuozhi.R.id.ll_record_audio_anim_container)
    LinearLayout llRecordAudioAnimContainer;
    ThreadDetailBaseAdapter mThreadDetailAdapter;
    /**
     * Chooses in onShowThreadPosts whether a loaded page replaces the adapter contents (refresh)
     * or is appended (addData).
     */
    private boolean isPull;
    private int mCourseId;
    private int mThreadId;
    private String mMode = GUEST;
    private int mOffset;
    private int mTotal;
    ProgressDialog mProgressDialog;
    private CourseThread mCourseThread;
    ThreadDetailHeader tdhHeader;
    /**
     * IMAGE_SELECT is matched against requestCode in onActivityResult for results from the media
     * selector.
     */
    public static final int IMAGE_SELECT = 0;
    /**
     * VIDEO_RECORD and REQUEST_FRESH_QUESTION_FRAGMENT are both 1, so a video launched with
     * VIDEO_RECORD returns through the REQUEST_FRESH_QUESTION_FRAGMENT branch of onActivityResult.
     */
    public static final int VIDEO_RECORD = 1;
    public static final int REQUEST_FRESH_QUESTION_FRAGMENT = 1;
    public static final int RESULT_FRESH_QUESTION_FRAGMENT = 2;
    /**
     * A new helper is built on every ACTION_DOWN of the speak button and set to null after a
     * recording has been handed to the presenter.
     */
    AudioRecordHelper mAudioRecordHelper;
    ThreadAudioPlayer mThreadAudioPlayer;

    public static void launch(Context context, int courseId, int threadId, String mode) {
        context.startActivity(new Intent(context, ThreadDetailActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(THREAD_ID, threadId)
                .putExtra(MODE, mode)
        );
    }

    ThreadAudioPlayer.StateListener mAudioStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content view must be set before ButterKnife.bind, otherwise the @BindView lookups find
        // no views.
        setContentView(com.weldemex.kuozhi.R.layout.activity_thread_detail);
        ButterKnife.bind(this);
        setDividingLineVisible(View.GONE);
        init();
    }

    /**
     * The order matters: the mode must be read before an adapter is chosen, the audio player must
     * exist before the adapters that receive it are built, and initData needs the adapter for
     * setHeaderView. Only after that is the presenter created and asked for the thread detail and
     * its posts, with arguments 0 and 100.
     */
    private void init() {
        initParams();
        initAudioPlayer();
        // Sets the recorder's cache directory before the input bar can launch
        // MediaRecorderActivity.
        JianXiCamera.setVideoCachePath(AppUtil.getVideoRecordStorageDir());
        if (GUEST.equals(mMode)) {
            setToolbarTitle(getString(com.weldemex.kuozhi.R.string.activity_thread_detail_title));
            mThreadDetailAdapter = new ThreadDetailPostAdapter(this, mThreadAudioPlayer, this);
            disabledInputView();
        } else if ((USER.equals(mMode) || TEACHER.equals(mMode))) {
            setToolbarTitle(getString(com.weldemex.kuozhi.R.string.activity_thread_replay_title));
            mThreadDetailAdapter = new ThreadDetailReplayAdapter(this, mThreadAudioPlayer, this);
            initInputView();
        }
        initData();
        mPresenter = new ThreadDetailPresenter(this, mCourseId, mThreadId);
        mPresenter.onLoadThreadDetail();
        mPresenter.onLoadThreadPosts(0, 100);
    }

    private void initParams() {
        Intent intent = getIntent();
        // Missing id extras fall back to 0, and a missing mode extra makes mMode null.
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mThreadId = intent.getIntExtra(THREAD_ID, 0);
        mMode = intent.getStringExtra(MODE);
    }

    private void initAudioPlayer() {
        mThreadAudioPlayer = new ThreadAudioPlayer.Builder()
                .build();
        mThreadAudioPlayer.onInvoke(this);
        // The state listener is attached here so that finished playback resets the header
        // animation and the adapter.
        mThreadAudioPlayer.setStateListener(createAudioStateListener());
    }

    /**
     * Header callbacks call mPresenter lazily; it is null while initData runs but is assigned in
     * init before onCreate returns and any click can be delivered.
     */
    private void initData() {
        rvThreadPostList.setHasFixedSize(true);
        rvThreadPostList.setLayoutManager(new LinearLayoutManager(mContext));
        tdhHeader = new ThreadDetailHeader(this);
        tdhHeader.setDetailHeader(new ThreadDetailHeader.DetailHeader() {
            @Override
            public void onImageClickListener(int position, int[] gtkIds) {
                ThreadImageViewActivity.launch(ThreadDetailActivity.this, mCourseId, mThreadId, "course.thread", position, gtkIds);
            }

            @Override
            public void onVideoPlay(int video, int threadId) {
                mPresenter.onLoadVideo(video, threadId);
            }

            @Override
            public void onShowTaskVideo(int taskId) {
                mPresenter.onLoadTask(taskId);
            }

            @Override
            public void onTaskVideoPlay(String url, int time, String title) {
                // start playback five seconds before the referenced moment
                if (time > 5) {
                    // For example, time 30 launches at (30 - 5) * 1000 = 25000 ms; a time of 5 or
                    // less starts from the beginning through the overload without an offset.
                    SimplePlayerActivity.launch(ThreadDetailActivity.this, tdhHeader.getTaskPlayButton(), url, title, (time - 5) * 1000L);
                } else {
                    SimplePlayerActivity.launch(ThreadDetailActivity.this, tdhHeader.getTaskPlayButton(), url, title);
                }
            }

            @Override
            public void onAudioPlay(int gtkId) {
                mPresenter.onLoadAudio(gtkId);
            }
        }, mThreadAudioPlayer);
        mThreadDetailAdapter.setHeaderView(tdhHeader, rvThreadPostList);
        rvThreadPostList.setAdapter(mThreadDetailAdapter);
        // Both pull-to-refresh and pull-to-load are disabled, so the list shows only the pages the
        // presenter delivers.
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
    }

    /**
     * Registers three click handlers in order: send the typed text through the presenter, open the
     * media selector, and open the video recorder.
     */
    private void initInputView() {
        inputView.setVisibility(View.VISIBLE);
        inputView.setOnInputViewClickListener(
                v -> ((ThreadDetailContract.Presenter) mPresenter).postText(inputView.getTextContent()),
                v -> SelectorActivity.launch(ThreadDetailActivity.this, 2, true, 1, 0),
                v -> {
                    // Recorder limits: at most 59 s and at least 1 s of video, 480 px height, 20
                    // fps and a bitrate of 1800 * 1000 = 1,800,000.
                    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                            .fullScreen(true)
                            .smallVideoWidth(0)
                            .smallVideoHeight(480)
                            .recordTimeMax(59 * 1000)
                            .recordTimeMin(1 * 1000)
                            .maxFrameRate(20)
                            .videoBitrate(1800 * 1000)
                            .captureThumbnailsTime(1)
                            .build();
                    MediaRecorderActivity.launch(ThreadDetailActivity.this, config, VIDEO_RECORD);
                }
        );
        // press to record, slide to cancel, release to send
        inputView.setAudioOnTouchListener(
                (v, event) -> {
                    // The returned value tells the touch system whether this listener consumed the
                    // event.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Any playing audio is stopped first, so playback and recording never
                            // overlap.
                            mThreadAudioPlayer.stop();
                            mAudioRecordHelper = new AudioRecordHelper(
                                    ThreadDetailActivity.this,
                                    ivRecordAudioAnim,
                                    tvRecordAudioHint,
                                    inputView.getSpeakTextView(),
                                    mMediaRecorderTackListener);
                            return mAudioRecordHelper.startRecord(event.getY());

                        case MotionEvent.ACTION_MOVE:
                            // Each move passes the finger's Y position so the helper can decide
                            // whether recording continues.
                            return mAudioRecordHelper.checkContinueRecord(event.getY());

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Release and system cancel are handled the same way; the listener
                            // callbacks below decide whether the recording is posted.
                            mAudioRecordHelper.stopRecord();
                            return true;
                    }
                    return false;
                }
        );
    }

    /**
     * Callbacks from the recorder that drive the overlay (icon, hint text, container) and the
     * speak button text.
     */
    private MediaRecorderTask.MediaRecorderTackListener mMediaRecorderTackListener
            = new MediaRecorderTask.MediaRecorderTackListener() {

        @Override
        public void onPreRecord() {
            llRecordAudioAnimContainer.setVisibility(View.VISIBLE);
            inputView.getSpeakTextView().setText(R.string.hand_up_and_end);
            tvRecordAudioHint.setText(R.string.hand_move_up_and_send_cancel);
            tvRecordAudioHint.setBackgroundResource(R.drawable.speak_hint_transparent_bg);
            ivRecordAudioAnim.setImageResource(R.drawable.record_animate_1);
        }

        @Override
        public void onStopRecord(File file) {
            // A null or missing file is treated as too short: the short-duration hint shows, and
            // the overlay is hidden 200 ms later so the hint is briefly visible.
            if (file == null || !file.exists()) {
                tvRecordAudioHint.setText(mContext.getString(R.string.audio_length_too_short));
                tvRecordAudioHint.setBackgroundResource(R.drawable.speak_hint_transparent_bg);
                ivRecordAudioAnim.setImageResource(R.drawable.record_duration_short);
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> llRecordAudioAnimContainer.setVisibility(View.GONE),
                        200);
                return;
            }
            llRecordAudioAnimContainer.setVisibility(View.GONE);
            // The cast applies to getAudioLength() before the integer division, so a length of
            // 3700 is posted as 3 seconds.
            mPresenter.postAudio(file, (int) mAudioRecordHelper.getAudioLength() / 1000);
            mAudioRecordHelper = null;
        }

        @Override
        public void onReset() {
            inputView.getSpeakTextView().setText(R.string.hand_press_and_speak);
            inputView.setSpeakViewPressed(false);
        }

        @Override
        public void onCancel() {
            llRecordAudioAnimContainer.setVisibility(View.GONE);
        }
    };

    /**
     * Only completion acts: it pauses the header's audio animation and tells the adapter to stop,
     * so no indicator keeps animating after the sound ends.
     */
    private ThreadAudioPlayer.StateListener createAudioStateListener() {
        return new ThreadAudioPlayer.StateListener() {
            @Override
            public void onStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onError(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                tdhHeader.getThreadPostAudioView().pauseAnimation();
                mThreadDetailAdapter.onStop();
            }
        };
    }

    private void disabledInputView() {
        inputView.setVisibility(View.GONE);
    }

    @Override
    public void onShowTaskVideo(String taskName, String url) {
        // Stores the task name and video URL on the header, which supplies the play button for
        // onTaskVideoPlay.
        tdhHeader.getTaskName().setText(taskName);
        tdhHeader.setTaskVideoUrl(url);
    }

    @Override
    public void onShowPost(CourseThreadPost post) {
        // New posts are appended to the adapter, and the input is cleared only for posts without
        // attachments, so sending media leaves any typed text in place.
        mThreadDetailAdapter.add(post);
        if (post.getAttachments() == null) {
            inputView.clearText();
        }
    }

    @Override
    public void onShowThreadDetail(CourseThread thread) {
        mCourseThread = thread;
        tdhHeader.bind(mCourseThread);
    }

    @Override
    public void onShowThreadPosts(DataPageResult<CourseThreadPost> postDataPageResult) {
        // mOffset is the page's offset plus 10, so a page at offset 0 sets it to 10; mTotal keeps
        // the server's total count.
        mOffset = postDataPageResult.paging.getOffset() + 10;
        mTotal = postDataPageResult.paging.getTotal();
        // Posts a sticky MessageEvent with code 31 on every page load; being sticky, subscribers
        // that register later still receive the latest one.
        EventBus.getDefault().postSticky(new MessageEvent<>(31));
        if (isPull) {
            mThreadDetailAdapter.refresh(postDataPageResult.data);
        } else {
            mThreadDetailAdapter.addData(postDataPageResult.data);
        }
    }

    @Override
    public void onPlayThreadVideo(String url) {
        // Reads the thumbnail from mCourseThread, so this relies on onShowThreadDetail having
        // stored the thread first.
        SimplePlayerActivity.launch(ThreadDetailActivity.this, tdhHeader.getPlayButton(), url, mCourseThread.attachments.getVideo().getThumbnail());
    }

    @Override
    public void onPlayThreadAudio(String unityUrl) {
        // Ignores the request if the player is missing; otherwise stops any current playback and
        // resets the adapter so only one audio source plays and animates at a time.
        if (mThreadAudioPlayer == null) {
            return;
        }
        if (mThreadAudioPlayer.isPlaying()) {
            mThreadAudioPlayer.stop();
            mThreadDetailAdapter.onStop();
        }
        mThreadAudioPlayer.setUrl(unityUrl);
        mThreadAudioPlayer.play();
        tdhHeader.getThreadPostAudioView().playAnimation();
    }

    @Override
    public void stopThreadAudioPlay() {
        // Pauses the header animation together with the player so the two stay in step.
        tdhHeader.getThreadPostAudioView().pauseAnimation();
        mThreadAudioPlayer.stop();
    }

    @Override
    public void showDialog(String hint) {
        // One dialog is created lazily and reused; requestWindowFeature is called here because a
        // dialog's window features must be requested before it is first shown.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Not cancellable by back or outside touches; only dismissDialog closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        // The message is updated on every call, and show is skipped when the dialog is already
        // visible, so repeated calls just change the text.
        mProgressDialog.setMessage(hint);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        // Safe to call before any showDialog: the dialog is then still null and nothing happens.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_SELECT) {
            // A null intent or missing list, as when the selector is left without choosing, ends
            // handling here.
            if (data == null || data.getSerializableExtra("extra_result") == null) {
                return;
            }
            List<MultiSelectorItem> selectorData = (List<MultiSelectorItem>) data.getSerializableExtra("extra_result");
            // Only the first selected item is used, even if the list holds more.
            MultiSelectorItem selectorItem = selectorData.get(0);
            // resultCode 3 means an image, which is compressed before upload; 4 means a video,
            // posted with its duration divided by 1000; any other code is ignored.
            if (resultCode == 3) {
                File file = ImageUtils.compressedByFile(new File(selectorItem.getPath()));
                mPresenter.postImage(file);
            } else if (resultCode == 4) {
                mPresenter.postVideo(new File(selectorItem.getPath()), selectorItem.getThumbnail(), (int) selectorItem.getDuration() / 1000);
            }
        } else if (requestCode == REQUEST_FRESH_QUESTION_FRAGMENT && (resultCode == RESULT_OK && data != null)) {
            String path = data.getStringExtra("video_uri");
            String screenshot = data.getStringExtra("video_screenshot");
            int duration = data.getIntExtra("video_duration", 0);
            // The recorder returns the path, screenshot and duration as extras; the video is
            // posted only if the file exists, with its duration divided by 1000 as in the selector
            // branch.
            File videoFile = FileUtils.getFileByPath(path);
            if (FileUtils.isFileExists(videoFile)) {
                MultiSelectorItem selectorItem = new MultiSelectorItem(path, videoFile.getName(), 0L, duration, screenshot, true);
                mPresenter.postVideo(new File(selectorItem.getPath()), selectorItem.getThumbnail(), (int) selectorItem.getDuration() / 1000);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down, the keyboard is hidden when the tap lands outside the focused EditText,
        // and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the same path Activity.dispatchTouchEvent uses (window first, then
        // onTouchEvent), only without the user-interaction hook that fires on touch down.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window rectangle; a
     * null or non-EditText focus returns false. For a field at left 0, top 1500 and 120 px tall, a
     * touch at y 1400 counts as outside. The comparisons are strict, so a touch exactly on an edge
     * also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Holder for audio posts: a Lottie view for the playback animation and a text view for the
     * clip length.
     */
    public static class ThreadPostAudioViewHolder extends ThreadPostViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.iv_thread_post_audio)
        LottieAnimationView ivThreadPostAudio;
        @BindView(com.weldemex.kuozhi.R.id.iv_audio_length)
        TextView tvAudioLength;

        public ThreadPostAudioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Declares avatar, author and time fields of its own with the same ids as the base holder, so
     * these hide the inherited fields and both sets are bound to the same views.
     */
    public static class ThreadPostVideoViewHolder extends ThreadPostViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.riv_avatar)
        RoundedImageView rivAvatar;
        @BindView(com.weldemex.kuozhi.R.id.tv_thread_post_author)
        TextView tvThreadPostAuthor;
        @BindView(com.weldemex.kuozhi.R.id.tv_thread_post_time)
        TextView tvThreadPostTime;
        @BindView(com.weldemex.kuozhi.R.id.fl_video_container)
        FrameLayout flVideoContainer;
        @BindView(com.weldemex.kuozhi.R.id.iv_play_button)
        ImageView ivPlayButton;
        @BindView(com.weldemex.kuozhi.R.id.rl_video)
        RelativeLayout rlVideo;

        public ThreadPostVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for image posts; llPostImages is the container for the post's pictures.
     */
    public static class ThreadPostImageViewHolder extends ThreadPostViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.ll_post_images)
        LinearLayout llPostImages;

        public ThreadPostImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Base holder binding avatar, author, time and text content; each subclass binds again after
     * super so its extra fields are filled too.
     */
    public static class ThreadPostViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.riv_avatar)
        RoundedImageView rivAvatar;
        @BindView(com.weldemex.kuozhi.R.id.tv_thread_post_author)
        TextView tvThreadPostAuthor;
        @BindView(com.weldemex.kuozhi.R.id.tv_thread_post_time)
        TextView tvThreadPostTime;
        @BindView(com.weldemex.kuozhi.R.id.tv_thread_post_content)
        TextView tvThreadPostContent;

        public ThreadPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback with a single onStop for telling a listener that audio playback has stopped.
     */
    public interface ThreadDetailAudioPlayer {
        void onStop();
    }
}
