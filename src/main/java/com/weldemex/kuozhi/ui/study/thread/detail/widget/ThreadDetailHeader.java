/*
 * Builds the header shown above a thread's replies: avatar, nickname, post time, reply count, HTML
 * content, and optional audio, video, picture and task-video sections. The constructors inflate a
 * layout and cache its child views. The host then calls setDetailHeader to supply the callback and
 * the audio player, and calls bind to fill the views from a CourseThread. Each optional section is
 * made visible only when its data is present. Taps are not handled here but forwarded to the
 * DetailHeader callback, and setTaskVideoUrl supplies the URL that a later task-video tap passes
 * on.
 */
package com.weldemex.kuozhi.ui.study.thread.detail.widget;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;
import com.weldemex.kuozhi.util.webview.html.EduHtml;
import com.weldemex.kuozhi.util.webview.html.EduImageGetterHandler;
import com.weldemex.kuozhi.util.webview.html.EduTagHandler;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import utils.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import utils.GlideApp;
import utils.TimeUtils;

/**
 * <p>
 * 帖子详情头
 * </p>
 */

public class ThreadDetailHeader extends FrameLayout {
    /**
     * Radius in dp, converted to pixels for each thumbnail in addImageWidget.
     */
    public static final int THREAD_IMAGE_CORNER_RADIUS = 4;

    Context mContext;

    ImageView ivPlayButton;
    ImageView ivTaskPlayButton;
    TextView tvTaskName;
    RoundedImageView ivAvatar;
    TextView tvNickname;
    TextView tvThreadContent;
    LottieAnimationView ivThreadPostAudio;
    TextView ivAudioLength;
    RelativeLayout rlAudio;
    LinearLayout llPostImages;
    ImageView ivVideoCover;
    ImageView ivTaskVideoCover;
    RelativeLayout rlVideo;
    RelativeLayout rlTaskVideo;
    TextView tvVideoDuration;
    TextView tvThreadCreateTime;
    TextView tvReplaySum;
    LinearLayout llVideoInfo;
    ThreadAudioPlayer mThreadAudioPlayer;
    /**
     * Picture ids in list order, filled by setImages. Every thumbnail's click passes this whole
     * array along with its own index.
     */
    private int[] mThreadResourceIds;
    /**
     * Set only through setTaskVideoUrl and read only when the task cover is tapped, so the tap
     * sees whatever value was set last.
     */
    private String mTaskVideoUrl;
    DetailHeader mDetailHeader;

    public ThreadDetailHeader(Context context) {
        super(context);
        init(context);
        // Assigned after init, which works from its parameter instead; mContext is read only
        // later, by bind and its helpers.
        this.mContext = context;
    }

    public ThreadDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.mContext = context;
    }

    public ThreadDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.mContext = context;
    }

    private void init(Context context) {
        // The layout is inflated with no parent, so its root's layout attributes are not applied,
        // and addView then attaches it with default layout params.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.header_thread_detail, null);
        initSubView(view);
        addView(view);
    }

    private void initSubView(RelativeLayout view) {
        rlVideo = view.findViewById(R.id.rl_video);
        ivVideoCover = view.findViewById(R.id.iv_video_cover);
        ivPlayButton = view.findViewById(R.id.iv_play_button);

        rlTaskVideo = view.findViewById(R.id.rl_task_video);
        tvVideoDuration = view.findViewById(R.id.tv_video_duration);
        ivTaskVideoCover = view.findViewById(R.id.iv_task_video_cover);
        ivTaskPlayButton = view.findViewById(R.id.iv_task_play_button);

        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvNickname = view.findViewById(R.id.tv_nickname);

        tvThreadContent = view.findViewById(R.id.tv_thread_content);

        rlAudio = view.findViewById(R.id.rl_audio);
        ivThreadPostAudio = view.findViewById(R.id.iv_thread_post_audio);
        ivAudioLength = view.findViewById(R.id.iv_audio_length);
        llPostImages = view.findViewById(R.id.ll_post_images);

        llVideoInfo = view.findViewById(R.id.ll_video_info);

        tvTaskName = view.findViewById(R.id.tv_task_name);
        tvThreadCreateTime = view.findViewById(R.id.tv_thread_create_time);
        tvReplaySum = view.findViewById(R.id.tv_replay_sum);
    }

    /**
     * Call this before bind, because setTaskVideo calls mDetailHeader directly while binding, and
     * the audio tap also uses it without a null check.
     */
    public void setDetailHeader(DetailHeader detailHeader, ThreadAudioPlayer audioPlayer) {
        mDetailHeader = detailHeader;
        mThreadAudioPlayer = audioPlayer;
    }

    /**
     * Requires thread.user to be non-null. Sections are only switched to visible here, never
     * hidden, and setImages adds new rows on every call.
     */
    public void bind(CourseThread thread) {
        GlideApp.with(this).load(thread.user.getAvatar().middle).into(ivAvatar);
        tvNickname.setText(thread.user.getNickname());
        tvThreadCreateTime.setText(TimeUtils.getPostDays(thread.createdTime));
        tvReplaySum.setText(String.valueOf(thread.postNum));
        if (!TextUtils.isEmpty(thread.content)) {
            setContent(thread.content);
        }
        if (thread.attachments != null) {
            if (thread.attachments.getAudio() != null) {
                setAudio(thread.attachments.getAudio());
            }
            if (thread.attachments.getVideo() != null) {
                setVideo(thread);
            }
            if (thread.attachments.getPictures() != null) {
                setImages(thread.attachments.getPictures());
            }
        }
        // A taskId of 0 means there is no linked task, and setTaskVideo repeats the same guard.
        if (thread.taskId != 0) {
            setTaskVideo(thread);
        }
    }

    private void setContent(String content) {
        tvThreadContent.setVisibility(VISIBLE);
        SpannableStringBuilder span = (SpannableStringBuilder) Html.fromHtml(content,
                new EduImageGetterHandler(mContext, tvThreadContent),
                new EduTagHandler());
        // Unlike the full-screen reply activity, the return value is ignored here and span itself
        // is set on the view.
        EduHtml.addImageClickListener(span, tvThreadContent, mContext);
        tvThreadContent.setText(span);
    }

    private void setAudio(CourseThread.Attachment.Audio audio) {
        rlAudio.setVisibility(VISIBLE);
        // The length is followed by a double-quote mark, so a length of 15 shows as 15".
        ivAudioLength.setText(String.valueOf(audio.getLength()) + "\"");
        // The audio id is captured at bind time, and playback is left entirely to the callback.
        ivThreadPostAudio.setOnClickListener(v -> mDetailHeader.onAudioPlay(audio.getId()));
    }

    private void setVideo(CourseThread thread) {
        rlVideo.setVisibility(VISIBLE);
        String url = thread.attachments.getVideo().getThumbnail();
        GlideApp.with(mContext).load(url).into(ivVideoCover);
        ivVideoCover.setOnClickListener(v -> {
            if (mDetailHeader != null) {
                mDetailHeader.onVideoPlay(thread.attachments.getVideo().getId(), thread.id);
            }
        });
        // The cast to int drops any fractional part of the length before it is converted.
        tvVideoDuration.setText(TimeUtils.convertSec2Min((int)thread.attachments.getVideo().getLength()));
    }

    private void setTaskVideo(CourseThread thread) {
        if (thread.taskId == 0) {
            return;
        }
        rlTaskVideo.setVisibility(VISIBLE);
        llVideoInfo.setVisibility(VISIBLE);
        // The cover comes from the thread's own askVideoThumbnail field, not from its attachments.
        GlideApp.with(mContext).load(thread.askVideoThumbnail).into(ivTaskVideoCover);
        // The task video URL is not part of the thread. The tap handler below reads mTaskVideoUrl
        // when the tap happens, so a URL set after this call is still the one used.
        mDetailHeader.onShowTaskVideo(thread.taskId);
        ivTaskVideoCover.setOnClickListener(v -> {
            mDetailHeader.onTaskVideoPlay(mTaskVideoUrl, thread.videoAskTime, thread.askVideoThumbnail);
        });
    }

    /**
     * The first three pictures go in the first row and every later one in a second row. The
     * container height is one image width plus two margins for one row, or two widths plus three
     * margins for two rows. With width 280px and margin 36px, five pictures give 2*280+3*36 =
     * 668px.
     */
    private void setImages(List<CourseThread.Attachment.Picture> pictures) {
        mThreadResourceIds = new int[pictures.size()];
        for (int i = 0; i < pictures.size(); i++) {
            mThreadResourceIds[i] = pictures.get(i).getId();
        }
        llPostImages.setVisibility(VISIBLE);
        int margin = ConvertUtils.dp2px(12);
        int imageWidth = getThreadImageWidth();
        LinearLayout firstImageLayout = new LinearLayout(mContext);
        firstImageLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) llPostImages.getLayoutParams();
        LinearLayout secondImageLayout = null;
        // Only more than three pictures creates the second row, whose top margin separates it from
        // the first.
        if (pictures.size() > 3) {
            secondImageLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, margin, 0, 0);
            secondImageLayout.setOrientation(LinearLayout.HORIZONTAL);
            secondImageLayout.setLayoutParams(layoutParams);
            imageLayout.height = imageWidth * 2 + margin * 3;
        } else {
            imageLayout.height = imageWidth + margin * 2;
        }
        llPostImages.setLayoutParams(imageLayout);
        llPostImages.addView(firstImageLayout);
        if (pictures.size() > 3) {
            llPostImages.addView(secondImageLayout);
        }
        for (int i = 0; i < pictures.size(); i++) {
            if (i < 3) {
                addImageWidget(firstImageLayout, pictures.get(i).getThumbnail(), i);
            } else {
                addImageWidget(secondImageLayout, pictures.get(i).getThumbnail(), i);
            }
        }
    }

    /**
     * index % 3 picks the margins: column 0 gets a left margin, column 1 gets both, and column 2
     * gets a right margin. A full row therefore has four 12dp gaps, which matches the space
     * subtracted in getThreadImageWidth.
     */
    private void addImageWidget(LinearLayout imageLayout, String url, final int index) {
        int imageWidth = getThreadImageWidth();
        RoundedImageView imageView = new RoundedImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        int margin = ConvertUtils.dp2px(12);

        if (index % 3 == 0) {
            params.setMargins(margin, 0, 0, 0);
        } else if (index % 3 == 1) {
            params.setMargins(margin, 0, margin, 0);
        } else if (index % 3 == 2) {
            params.setMargins(0, 0, margin, 0);
        }
        imageView.setLayoutParams(params);
        imageView.setCornerRadius(ConvertUtils.dp2px(THREAD_IMAGE_CORNER_RADIUS));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(this).load(url).into(imageView);
        imageView.setClickable(true);
        imageView.setOnClickListener(v -> {
            if (mDetailHeader != null) {
                mDetailHeader.onImageClickListener(index, mThreadResourceIds);
            }
        });
        imageLayout.addView(imageView);
    }

    /**
     * Computes (screen width - 4*12dp - 2*16dp) / 3 using integer division. On a 1080px screen at
     * density 3, that is (1080 - 144 - 96) / 3 = 280px.
     */
    private int getThreadImageWidth() {
        int screenWidth = AppUtils.getDisplayScreenWidth(mContext);
        int space = ConvertUtils.dp2px(12) * 4;
        int imageWidth = (screenWidth - space - ConvertUtils.dp2px(16) * 2) / 3;
        return imageWidth;
    }

    public ImageView getPlayButton() {
        return ivPlayButton;
    }

    public LottieAnimationView getThreadPostAudioView() {
        return ivThreadPostAudio;
    }

    public ImageView getTaskPlayButton() {
        return ivTaskPlayButton;
    }

    public TextView getTaskName() {
        return tvTaskName;
    }

    public void setTaskVideoUrl(String url) {
        mTaskVideoUrl = url;
    }

    /**
     * Implemented by the host. The header calls it on taps, and onShowTaskVideo once per bind of a
     * thread that has a task.
     */
    public interface DetailHeader {
        void onVideoPlay(int id, int threadId);

        void onImageClickListener(int index, int[] resourceIds);

        void onAudioPlay(int id);

        void onShowTaskVideo(int id);

        void onTaskVideoPlay(String videoUrl, int videoAskTime, String thumbnail);
    }
}
