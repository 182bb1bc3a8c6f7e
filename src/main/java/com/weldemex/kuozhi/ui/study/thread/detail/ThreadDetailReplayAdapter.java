/*
 * Shows the replies of a course thread as chat-style rows, choosing one of ten row types for each
 * post from its source, its attachments and whether its author is the signed-in user.
 * getAdapterItemViewType picks the type, onCreateViewHolder inflates the matching send or receive
 * layout, and onBindViewHolder fills the shared header (time, nickname, avatar) before calling the
 * bind method for that media kind. Audio rows share the injected ThreadAudioPlayer and the
 * mCurrentAudioPlayAnim field, so only the clip started last is tracked, and onStop resets its
 * animation. Attachments without a URL are first resolved through the thread service and then
 * played or opened.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.imserver.R;
import com.weldemex.kuozhi.imserver.ui.view.MessageStatusView;
import com.weldemex.kuozhi.imserver.util.TimeUtil;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.ui.widget.photo.ViewPagerActivity;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import utils.GlideApp;
import utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

public class ThreadDetailReplayAdapter extends ThreadDetailBaseAdapter<ThreadDetailReplayAdapter.BaseViewHolder> {

    /**
     * Row types come in pairs: each receive type is even and its send type is the next odd number,
     * e.g. RECEIVE_IMAGE 4 and SEND_IMAGE 5.
     */
    private static final int SEND_AUDIO = 3;
    private static final int SEND_IMAGE = 5;
    private static final int SEND_MULTI = 7;
    private static final int SEND_TEXT = 1;
    private static final int SEND_VIDEO = 9;
    private static final int RECEIVE_AUDIO = 2;
    private static final int RECEIVE_IMAGE = 4;
    private static final int RECEIVE_MULTI = 6;
    private static final int RECEIVE_TEXT = 0;
    private static final int RECEIVE_VIDEO = 8;

    /**
     * Index 0 is the still icon and index 1 the animation drawable; AudioPlayAnim shows index 1
     * while playing and puts index 0 back on stop.
     */
    private static final int[] SEND_PLAY_ANIM = {R.drawable.chat_to_speak_voice, R.drawable.chat_to_voice_play_anim};
    private static final int[] RECEIVE_PLAY_ANIM = {R.drawable.chat_from_speak_voice, R.drawable.chat_from_voice_play_anim};

    /**
     * Gap in milliseconds, 3 × 60 × 1000 = 180000, beyond which a row shows its own time header.
     */
    private static final int TIME_INTERVAL = 3 * 60 * 1000;

    ThreadDetailContract.View mView;
    User mCurrentUser;
    ThreadAudioPlayer mAudioPlayer;
    /**
     * Animation of the clip started most recently; it is set only once playback begins and cleared
     * when the same icon is tapped again or onStop runs.
     */
    AudioPlayAnim mCurrentAudioPlayAnim;

    /**
     * Resolves attachment addresses for audio and video posts that carry no URL.
     */
    private IThreadService mThreadService = new ThreadServiceImpl();

    /**
     * Reads the signed-in user here; the row type and avatar code read its id, so it has to be
     * non-null before any row is bound.
     */
    public ThreadDetailReplayAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        mCurrentUser = ApiTokenUtils.getUserInfo();
    }

    /**
     * The player and the view are used only by the audio click handler, so this constructor is the
     * one that supports audio rows.
     */
    public ThreadDetailReplayAdapter(Context context, ThreadAudioPlayer mAudioPlayer, ThreadDetailContract.View mView) {
        this(context);
        mCurrentUser = ApiTokenUtils.getUserInfo();
        this.mAudioPlayer = mAudioPlayer;
        this.mView = mView;
    }

    /**
     * 向列表最后添加数据
     *
     * @param data
     */
    @Override
    public void addData(List<CourseThreadPost> data) {
        // Appends after the existing posts and redraws the whole list instead of notifying an
        // inserted range.
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void add(CourseThreadPost data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(List<CourseThreadPost> list) {
        // The old list is emptied, then the caller's list becomes the backing list itself, so
        // later add and addData calls change that same list object.
        mList.clear();
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        BaseViewHolder holder = null;

        switch (viewType) {
            case RECEIVE_AUDIO:
                holder = new AudioViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_audio, parent, false));
                break;
            case SEND_AUDIO:
                holder = new AudioViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_audio, parent, false));
                break;
            case RECEIVE_IMAGE:
                holder = new ImageViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_image, parent, false));
                break;
            case SEND_IMAGE:
                holder = new ImageViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_image, parent, false));
                break;
            case RECEIVE_VIDEO:
                holder = new VideoViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_video, parent, false));
                break;
            case SEND_VIDEO:
            // Any view type not listed also lands here and gets the send-video layout.
            default:
                holder = new VideoViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_video, parent, false));
                break;
            case RECEIVE_TEXT:
                holder = new TextViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_text, parent, false));
                break;
            case SEND_TEXT:
                holder = new TextViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_text, parent, false));
                break;
            case RECEIVE_MULTI:
                holder = new MultiViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_multi, parent, false));
                break;
            case SEND_MULTI:
                holder = new MultiViewHolder(LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_multi, parent, false));
                break;


        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, boolean isItem) {
        CourseThreadPost courseThreadPost = mList.get(position);

        // The header is hidden first because a recycled holder may still show it from an earlier
        // row.
        holder.tvTime.setVisibility(View.GONE);

        // 时间判断
        if (position < getAdapterItemCount() - 1) {
            // Compares this post with the one at the next position: 400000 ms here against 100000
            // ms there gives 300000 > 180000, so this row shows its time.
            long startTime = TimeUtils.convertMilliSec(mList.get(position + 1).getCreatedTime());
            long endTime = TimeUtils.convertMilliSec(courseThreadPost.getCreatedTime());

            if (endTime - startTime > TIME_INTERVAL) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(TimeUtil.convertMills2Date(endTime));
            }
        } else {
            // The last row has no following post to compare with, so it always shows its time.
            long time = TimeUtils.convertMilliSec(courseThreadPost.getCreatedTime());
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(TimeUtil.convertMills2Date(time));
        }

        holder.tvNickname.setVisibility(View.VISIBLE);
        holder.tvNickname.setText(courseThreadPost.getUser().getNickname());

        // Other users' avatars come from the post's middle-size avatar; the signed-in user's
        // avatar comes from the locally stored user.
        if (courseThreadPost.getUser().getId() != mCurrentUser.id) {
            GlideApp.with(mContext).load(courseThreadPost.getUser().getAvatar().middle).into(holder.tvAvatar);
        } else {
            GlideApp.with(mContext).load(mCurrentUser.getAvatar()).into(holder.tvAvatar);
        }

        // Each case casts to the holder class that onCreateViewHolder built for the same view
        // type, so the two switches have to agree.
        switch (getAdapterItemViewType(position)) {
            case SEND_AUDIO:
                bindAudioPlay(courseThreadPost, (AudioViewHolder) holder, SEND_PLAY_ANIM);
                break;
            case SEND_IMAGE:
            case RECEIVE_IMAGE:
                bindImage(courseThreadPost, (ImageViewHolder) holder);
                break;
            case SEND_TEXT:
            case RECEIVE_TEXT:
                ((TextViewHolder) holder).tvText.setText(courseThreadPost.getContent());
                break;
            case SEND_VIDEO:
            case RECEIVE_VIDEO:
                bindVideoPlay(courseThreadPost, (VideoViewHolder) holder);
                break;
            case SEND_MULTI:
            case RECEIVE_MULTI:
                bindMultiText(courseThreadPost, (MultiViewHolder) holder);
                break;
            case RECEIVE_AUDIO:
                bindAudioPlay(courseThreadPost, (AudioViewHolder) holder, RECEIVE_PLAY_ANIM);
                break;
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        CourseThreadPost courseThreadPost = mList.get(position);
        CourseThreadPost attachPost = mList.get(position);

        // Checks run in order. A web-sourced post is always a multi row, even with attachments.
        // Without attachments it is text. A video wins over audio, and any other post with
        // attachments is treated as an image.
        if ("web".equals(courseThreadPost.getSource())) {
            return courseThreadPost.getUser().getId() == mCurrentUser.id ? SEND_MULTI : RECEIVE_MULTI;
        }

        if (attachPost.getAttachments() == null) {
            return courseThreadPost.getUser().getId() == mCurrentUser.id ? SEND_TEXT : RECEIVE_TEXT;
        }

        if (attachPost.getAttachments().getVideo() != null) {
            return courseThreadPost.getUser().getId() == mCurrentUser.id ? SEND_VIDEO : RECEIVE_VIDEO;
        }

        if (attachPost.getAttachments().getAudio() != null) {
            return courseThreadPost.getUser().getId() == mCurrentUser.id ? SEND_AUDIO : RECEIVE_AUDIO;
        }

        return courseThreadPost.getUser().getId() == mCurrentUser.id ? SEND_IMAGE : RECEIVE_IMAGE;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty.
        if (mList == null) {
            return 0;
        }

        return mList.size();
    }

    @Override
    public void onStop() {
        // Only the icon animation is reset here; this method does not call mAudioPlayer.
        if (mCurrentAudioPlayAnim != null) {
            mCurrentAudioPlayAnim.onStop();
            mCurrentAudioPlayAnim = null;
        }
    }

    private void bindMultiText(CourseThreadPost post, MultiViewHolder holder) {
        // Tapping the text opens ThreadPostMultiTextActivity with the post's content.
        holder.tvText.setOnClickListener(v -> ThreadPostMultiTextActivity.launch(mContext, post.getContent()));
    }

    private void bindImage(CourseThreadPost courseThreadPost, ImageViewHolder holder) {
        // Only the first picture is used. With an empty full URL the thumbnail is shown, and a tap
        // opens the image viewer by course, post and picture id. Otherwise the full URL is loaded
        // as a bitmap, and a tap opens the pager on that URL.
        if (TextUtils.isEmpty(courseThreadPost.getAttachments().getPictures().get(0).getUrl())) {
            GlideApp.with(mContext).load(courseThreadPost.getAttachments().getPictures().get(0).getThumbnail()).into(holder.ivImage);
            holder.ivImage.setOnClickListener(v ->
                    ThreadImageViewActivity.launch(mContext, courseThreadPost.getCourseId(), courseThreadPost.getId(),
                            "course.thread.post", courseThreadPost.getAttachments().getPictures().get(0).getId()));
        } else {
            GlideApp.with(mContext).asBitmap().load(courseThreadPost.getAttachments().getPictures().get(0).getUrl()).into(holder.ivImage);
            holder.ivImage.setOnClickListener(v ->
                    ViewPagerActivity.launch(mContext, courseThreadPost.getAttachments().getPictures().get(0).getUrl()));
        }
    }

    private void bindAudioPlay(CourseThreadPost courseThreadPost, AudioViewHolder holder, int[] animRes) {
        // The length gets a trailing double quote, so 12 is shown as 12".
        holder.tvAudioLength.setText(courseThreadPost.getAttachments().getAudio().getLength() + "\"");
        // A new animation wrapper is made on each bind and tied to this row's icon view.
        AudioPlayAnim anim = new AudioPlayAnim(animRes, holder.ivVoicePlayAnim);
        holder.ivVoicePlayAnim.setOnClickListener(v -> {
            // Any playing clip is stopped first; tapping the icon that is already playing only
            // stops it and leaves no current clip.
            if (mCurrentAudioPlayAnim != null) {
                mCurrentAudioPlayAnim.onStop();
                mAudioPlayer.stop();
                if (mCurrentAudioPlayAnim.getVoiceView() == v) {
                    mCurrentAudioPlayAnim = null;
                    return;
                }
            }
            // Asks the screen to stop its own thread audio before this clip starts.
            mView.stopThreadAudioPlay();

            // With no URL the address is fetched using the app token. Playback, the animation and
            // the current-clip field are set only when the address arrives, and a failure shows
            // the error's message instead.
            if (TextUtils.isEmpty(courseThreadPost.getAttachments().getAudio().getUrl())) {
                mThreadService.getAttachmentByPost(courseThreadPost.getCourseId(), courseThreadPost.getAttachments().getAudio().getId(),
                        courseThreadPost.getId(),
                        WeldemexApp.app.token).subscribe(new BaseSubscriber<String>() {
                            @Override
                            public void onNext(String url) {
                                mAudioPlayer.setUrl(url);
                                mAudioPlayer.play();
                                anim.onPlay();
                                mCurrentAudioPlayAnim = anim;
                            }

                            @Override
                            public void onError(ErrorResult.Error error) {
                                ToastUtils.showShort(error.message);
                            }
                        });
            } else {
                // The URL is known, so the shared player starts at once.
                mAudioPlayer.setUrl(courseThreadPost.getAttachments().getAudio().getUrl());
                mAudioPlayer.play();
                anim.onPlay();
                mCurrentAudioPlayAnim = anim;
            }

        });
    }

    private void bindVideoPlay(CourseThreadPost courseThreadPost, VideoViewHolder holder) {
        GlideApp.with(mContext).load(courseThreadPost.getAttachments().getVideo().getThumbnail()).into(holder.ivVideoCover);
        // The length is passed as whole seconds, and the int cast drops any fraction.
        holder.tvVideoDuration.setText(TimeUtils.convertSec2Min((int) courseThreadPost.getAttachments().getVideo().getLength()));

        holder.ivVideoCover.setOnClickListener(v -> {
            // Same fetch-then-launch path as audio. mContext must be an Activity for the casts
            // below, and the play button view is handed to the player launch.
            if (TextUtils.isEmpty(courseThreadPost.getAttachments().getVideo().getUrl())) {
                mThreadService.getAttachmentByPost(courseThreadPost.getCourseId(), courseThreadPost.getAttachments().getVideo().getId(),
                        courseThreadPost.getId(),
                        WeldemexApp.app.token).subscribe(new BaseSubscriber<String>() {
                            @Override
                            public void onNext(String url) {
                                SimplePlayerActivity.launch((Activity) mContext, holder.ivPlayBtn,
                                        url, courseThreadPost.getAttachments().getVideo().getThumbnail());
                            }

                            @Override
                            public void onError(ErrorResult.Error error) {
                                ToastUtils.showShort("播放地址出错");
                            }
                        });
            } else {
                SimplePlayerActivity.launch((Activity) mContext, holder.ivPlayBtn,
                        courseThreadPost.getAttachments().getVideo().getUrl(), courseThreadPost.getAttachments().getVideo().getThumbnail());
            }
        });
    }


    /**
     * Holds the header views that every row layout shares. Its constructor does not bind them, so
     * these fields are filled only for subclasses that call ButterKnife.bind.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.tv_time)
        TextView tvTime;
        @BindView(com.weldemex.kuozhi.R.id.tv_avatar)
        ImageView tvAvatar;
        @BindView(com.weldemex.kuozhi.R.id.tv_nickname)
        TextView tvNickname;
        @BindView(com.weldemex.kuozhi.R.id.fl_container)
        ViewGroup flContainer;
        @BindView(com.weldemex.kuozhi.R.id.tv_error_status)
        MessageStatusView tvErrorStatus;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class AudioViewHolder extends BaseViewHolder {

        @BindView(com.weldemex.kuozhi.R.id.tv_audio_length)
        TextView tvAudioLength;
        @BindView(com.weldemex.kuozhi.R.id.iv_voice_play_anim)
        ImageView ivVoicePlayAnim;

        public AudioViewHolder(View view) {
            super(view);
            // Binding runs the audio binding, which fills the header fields from the same view
            // before its own two.
            ButterKnife.bind(this, view);
        }
    }

    class ImageViewHolder extends BaseViewHolder {

        @BindView(com.weldemex.kuozhi.R.id.iv_image)
        RoundedImageView ivImage;

        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class TextViewHolder extends BaseViewHolder {

        @BindView(com.weldemex.kuozhi.R.id.tv_text)
        TextView tvText;

        public TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class MultiViewHolder extends BaseViewHolder {

        @BindView(com.weldemex.kuozhi.R.id.tv_text)
        TextView tvText;

        public MultiViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class VideoViewHolder extends BaseViewHolder {

        @BindView(com.weldemex.kuozhi.R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(com.weldemex.kuozhi.R.id.tv_video_duration)
        TextView tvVideoDuration;
        @BindView(com.weldemex.kuozhi.R.id.iv_play_btn)
        ImageView ivPlayBtn;

        public VideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Wraps one row's voice icon and switches it between the still drawable and the animated
     * drawable.
     */
    class AudioPlayAnim {
        private int[] mAnimRes;
        private ImageView mVoiceView;
        private AnimationDrawable mAnimDrawable;

        public AudioPlayAnim(int[] animRes, ImageView voiceView) {
            this.mAnimRes = animRes;
            this.mVoiceView = voiceView;
        }

        public void onPlay() {
            // An icon that already holds the animation is stopped and started again, so it
            // restarts from the first frame. Otherwise the animation resource is set and its
            // drawable started.
            if (mVoiceView.getDrawable() instanceof AnimationDrawable) {
                mAnimDrawable = (AnimationDrawable) mVoiceView.getDrawable();
                mAnimDrawable.stop();
                mAnimDrawable.start();
            } else {
                mVoiceView.setImageResource(mAnimRes[1]);
                mAnimDrawable = (AnimationDrawable) mVoiceView.getDrawable();
                mAnimDrawable.start();
            }
        }

        public void onStop() {
            // Does nothing if onPlay never ran; otherwise it stops the animation and restores the
            // still icon.
            if (mAnimDrawable != null) {
                mAnimDrawable.stop();
                mVoiceView.setImageResource(mAnimRes[0]);
            }
        }

        /**
         * Lets the click handler tell whether the tapped icon belongs to the clip now playing.
         */
        public ImageView getVoiceView() {
            return mVoiceView;
        }
    }
}
