/*
 * Binds thread replies in a RecyclerView. Each post gets one of four view types, chosen from its
 * attachments. Every type inflates the same row layout. The view holder subclass decides which
 * extra section, for audio, images or video, is filled after the shared avatar, author, time and
 * content. Audio and video are fetched through the thread service when tapped and handed to
 * dedicated subscribers that receive this adapter. mCurrentAudioFileId and mBeforePlayView track
 * the clip being played, and onStop clears them.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;

import com.blankj.utilcode.util.ConvertUtils;

import utils.GlideApp;
import utils.TimeUtils;

/**
 * 访客看到的回复列表：文字、语音、图片、视频回复
 */
public class ThreadDetailPostAdapter extends ThreadDetailBaseAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getAdapterItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TEXT  = 0;
    private static final int AUDIO = 1;
    private static final int IMAGE = 2;
    private static final int VIDEO = 3;

    /**
     * Shared player used for every audio reply. Only one clip plays at a time across the list.
     */
    ThreadAudioPlayer         mThreadAudioPlayer;
    /**
     * Id of the audio attachment treated as currently playing. The click handler compares it to
     * tell a second tap on the same clip, and onStop resets it to 0.
     */
    int                       mCurrentAudioFileId;
    /**
     * Animation view paused by onStop. It may be null when nothing has played.
     */
    LottieAnimationView       mBeforePlayView;
    ThreadDetailContract.View mView;

    private IThreadService mThreadService = new ThreadServiceImpl();

    public ThreadDetailPostAdapter(Context context, ThreadAudioPlayer threadAudioPlayer, ThreadDetailContract.View view) {
        super(context);
        mThreadAudioPlayer = threadAudioPlayer;
        mView = view;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // All types share item_thread_detail_post. The chosen holder class decides which section
        // gets bound.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_detail_post, parent, false);
        switch (viewType) {
            case AUDIO:
                return new ThreadDetailActivity.ThreadPostAudioViewHolder(view);
            case IMAGE:
                return new ThreadDetailActivity.ThreadPostImageViewHolder(view);
            case VIDEO:
                return new ThreadDetailActivity.ThreadPostVideoViewHolder(view);
            default:
                return new ThreadDetailActivity.ThreadPostViewHolder(view);
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Priority is video, then audio, then non-empty pictures, and otherwise text. For example,
        // a post with both audio and two pictures is shown as AUDIO, and a post whose picture list
        // is empty falls back to TEXT.
        CourseThread.Attachment attachment = mList.get(position).getAttachments();
        if (attachment == null) {
            return TEXT;
        }
        if (attachment.getVideo() != null) {
            return VIDEO;
        }
        if (attachment.getAudio() != null) {
            return AUDIO;
        }
        return attachment.getPictures() != null && attachment.getPictures().size() > 0 ? IMAGE : TEXT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        CourseThreadPost post = mList.get(position);
        // Every holder built in onCreateViewHolder is cast to this base type, so the shared fields
        // can be bound before the type-specific section.
        ThreadDetailActivity.ThreadPostViewHolder holder = (ThreadDetailActivity.ThreadPostViewHolder) viewHolder;
        GlideApp.with(mContext).load(post.getUser().getAvatar().middle).into(holder.rivAvatar);
        holder.tvThreadPostAuthor.setText(post.getUser().getNickname());
        holder.tvThreadPostTime.setText(TimeUtils.getPostDays(post.getCreatedTime()));
        // Content is rendered as HTML, and a null content shows as an empty string.
        holder.tvThreadPostContent.setText(post.getContent() == null ? "" : Html.fromHtml(post.getContent()));
        // Only posts whose source is "web" open the full-text screen on tap.
        if ("web".equals(post.getSource())) {
            holder.tvThreadPostContent.setOnClickListener(v -> ThreadPostMultiTextActivity.launch(mContext, post.getContent()));
        }
        if (holder instanceof ThreadDetailActivity.ThreadPostAudioViewHolder) {
            bindAudio(post, (ThreadDetailActivity.ThreadPostAudioViewHolder) holder);
        } else if (holder instanceof ThreadDetailActivity.ThreadPostImageViewHolder) {
            bindImages(post, ((ThreadDetailActivity.ThreadPostImageViewHolder) holder).llPostImages);
        } else if (holder instanceof ThreadDetailActivity.ThreadPostVideoViewHolder) {
            bindVideo(post, (ThreadDetailActivity.ThreadPostVideoViewHolder) holder);
        }
    }

    private void bindAudio(CourseThreadPost post, ThreadDetailActivity.ThreadPostAudioViewHolder holder) {
        CourseThread.Attachment.Audio audio = post.getAttachments().getAudio();
        holder.ivThreadPostAudio.setVisibility(View.VISIBLE);
        holder.tvAudioLength.setVisibility(View.VISIBLE);
        // Shows the length followed by a double-quote mark; for example, a length of 12 shows as
        // 12".
        holder.tvAudioLength.setText(audio.getLength() + "\"");
        holder.ivThreadPostAudio.setOnClickListener(v -> {
            if (mThreadAudioPlayer.isPlaying()) {
                // The id is copied before stop(), because onStop() resets mCurrentAudioFileId to
                // 0.
                int stoppedAudioFileId = mCurrentAudioFileId;
                mThreadAudioPlayer.stop();
                onStop();
                // Tapping the clip that is playing only stops it. Tapping another clip stops the
                // current one and continues, so clip 7 starts after clip 5 stops.
                if (stoppedAudioFileId == audio.getId()) {
                    return;
                }
            }
            // Asks the screen to stop its own thread audio before the new attachment is fetched.
            mView.stopThreadAudioPlay();
            // The attachment is requested per post with the app token, and the subscriber receives
            // the adapter, the audio entry and the icon view.
            mThreadService.getAttachmentByPost(post.getCourseId(), audio.getId(), post.getId(), WeldemexApp.app.token)
                    .subscribe(new ThreadDetailPostAudioSubscriber(this, audio, holder.ivThreadPostAudio));
        });
    }

    private void bindImages(CourseThreadPost post, LinearLayout llPostImages) {
        llPostImages.setVisibility(View.VISIBLE);
        // A recycled holder may still hold image views from an earlier post, so they are cleared
        // first.
        llPostImages.removeAllViews();
        // Each thumbnail is an 80 dp square with an 8 dp right margin, added in list order.
        int size = ConvertUtils.dp2px(80);
        // The list is non-empty here, because the IMAGE type is chosen only when pictures has at
        // least one entry.
        for (CourseThread.Attachment.Picture picture : post.getAttachments().getPictures()) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ConvertUtils.dp2px(8);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideApp.with(mContext).load(picture.getThumbnail()).into(imageView);
            // Opens the image viewer on this picture, using its course id, post id, the
            // "course.thread.post" target type and the picture id.
            imageView.setOnClickListener(v -> ThreadImageViewActivity.launch(mContext, post.getCourseId(), post.getId(),
                    "course.thread.post", picture.getId()));
            llPostImages.addView(imageView);
        }
    }

    private void bindVideo(CourseThreadPost post, ThreadDetailActivity.ThreadPostVideoViewHolder holder) {
        CourseThread.Attachment.Video video = post.getAttachments().getVideo();
        holder.rlVideo.setVisibility(View.VISIBLE);
        // A fresh cover view replaces whatever an earlier bind left in the container.
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.flVideoContainer.removeAllViews();
        holder.flVideoContainer.addView(cover);
        GlideApp.with(mContext).load(video.getThumbnail()).into(cover);
        // The attachment is fetched only when the user taps. The subscriber gets the play button
        // and the thumbnail for the player.
        holder.rlVideo.setOnClickListener(v -> mThreadService.getAttachmentByPost(post.getCourseId(), video.getId(), post.getId(),
                WeldemexApp.app.token).subscribe(new ThreadDetailPostVideoSubscriber(this, holder.ivPlayButton, video.getThumbnail())));
    }

    @Override
    public void onStop() {
        if (mBeforePlayView != null) {
            mBeforePlayView.pauseAnimation();
        }
        mCurrentAudioFileId = 0;
    }
}
