/*
 * Shows a course's discussion threads in a refreshable list, choosing one of five row layouts per
 * thread from its attachments: video, audio, pictures, audio with pictures, or plain text. Every
 * row first gets the shared header (avatar, text with the search term highlighted, author, post
 * age, reply count), then its layout-specific parts. Video and audio taps ask the thread service
 * for a playable address. Audio goes to a shared ThreadAudioPlayer that reports completion back
 * here, because this adapter is its state listener. Picture rows get three rounded image slots
 * when created, and each bind fills those slots or hides them.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.util.FlutterRouterHelper;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import utils.GlideApp;
import utils.TimeUtils;

public class ThreadListAdapter extends BaseRecyclerAdapter<ThreadListActivity.ThreadViewHolder>
        implements ThreadAudioPlayer.StateListener {

    /**
     * Animation of the audio row whose playback was last started; it is paused when another clip
     * starts or when the player reports completion.
     */
    LottieAnimationView mBeforePlayView;
    protected Context mContext;
    ThreadAudioPlayer mThreadAudioPlayer;
    private ISchoolService                  mSchoolService = new SchoolServiceImpl();
    private IThreadService                  mThreadService = new ThreadServiceImpl();
    private List<CourseThread> mList;

    /**
     * File id of the clip now playing, or -1 after a stop or completion; a tap on a row with this
     * id stops playback instead of starting it.
     */
    int mCurrentFileId;
    /**
     * Kept non-null, with empty meaning no search, because renderSearchKey calls contains and
     * indexOf on it.
     */
    private String                          mSearchKey     = "";

    /**
     * View type codes produced by getAdapterItemViewType and switched on in both
     * onCreateViewHolder and onBindViewHolder.
     */
    public static final int WORD = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int IMAGE = 3;
    public static final int AUDIO_AND_IMAGE = 4;
    /**
     * Corner radius in dp for picture thumbnails; showPostImages converts it to pixels.
     */
    private static final int THREAD_IMAGE_CORNER_RADIUS = 4;

    public ThreadListAdapter(ThreadAudioPlayer threadAudioPlayer, Context context) {
        mContext = context;
        mThreadAudioPlayer = threadAudioPlayer;
        // Registering as the listener is what routes the player's completion to onCompletion
        // below.
        mThreadAudioPlayer.setStateListener(this);
        mList = new ArrayList<>();
    }

    public void addData(List<CourseThread> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The old list is emptied before the caller's list object replaces it, so anyone else holding
     * the previous list sees it cleared; later addData and clear calls mutate the list passed in
     * here.
     */
    public void refresh(List<CourseThread> list) {
        mList.clear();
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Null and empty keys both become "", keeping mSearchKey non-null.
     */
    public void setSearchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            mSearchKey = "";
        } else {
            mSearchKey = key;
        }
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null only when there is no list; an out-of-range position still throws from
     * List.get.
     */
    public CourseThread getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public ThreadListActivity.ThreadViewHolder getViewHolder(View convertView) {
        return new ThreadListActivity.ThreadViewHolder(convertView);
    }

    @Override
    public ThreadListActivity.ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View convertView;
        switch (viewType) {
            case VIDEO:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_video, null);
                return new ThreadListActivity.ThreadVideoViewHolder(convertView);
            case AUDIO:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_audio, null);
                return new ThreadListActivity.ThreadAudioViewHolder(convertView);
            case IMAGE:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_image, null);
                ThreadListActivity.ThreadImageViewHolder threadImageViewHolder = new ThreadListActivity.ThreadImageViewHolder(convertView);
                addImages(threadImageViewHolder.llPostImages);
                return threadImageViewHolder;
            case AUDIO_AND_IMAGE:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_image_and_audio, null);
                ThreadListActivity.ThreadAudioAndImageViewHolder threadAudioAndImageViewHolder = new ThreadListActivity.ThreadAudioAndImageViewHolder(convertView);
                addImages(threadAudioAndImageViewHolder.llPostImages);
                return threadAudioAndImageViewHolder;
            default:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_word, null);
                return new ThreadListActivity.ThreadViewHolder(convertView);
        }
    }

    @Override
    public void onBindViewHolder(ThreadListActivity.ThreadViewHolder viewHolder, int position, boolean isItem) {
        CourseThread item = mList.get(position);

        GlideApp.with(mContext).load(item.user.getAvatar().middle).into(viewHolder.rivAvatar);
        viewHolder.rivAvatar.setOnClickListener(view -> FlutterRouterHelper.openStudentProfile(item.user.getId()));
        // Threads whose source is "web" display their title, and all others display their content;
        // the text view is hidden when the chosen text is empty.
        if ("web".equals(item.source)) {
            if (TextUtils.isEmpty(item.title)) {
                viewHolder.tvContent.setVisibility(View.GONE);
            } else {
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                renderSearchKey(viewHolder.tvContent,item.title);
            }
        } else {
            if (TextUtils.isEmpty(item.content)) {
                viewHolder.tvContent.setVisibility(View.GONE);
            } else {
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                renderSearchKey(viewHolder.tvContent,item.content);
            }
        }

        viewHolder.tvAuthor.setText(item.user.getNickname());
        viewHolder.tvPostTime.setText(TimeUtils.getPostDays(item.createdTime));
        viewHolder.tvReplaySum.setText(String.valueOf(item.postNum));
        // The type is recomputed from the item, so the cast in each branch matches the holder made
        // by onCreateViewHolder for the same type.
        switch (getAdapterItemViewType(position)) {
            case VIDEO:
                bindVideoPlay((ThreadListActivity.ThreadVideoViewHolder) viewHolder, position);
                break;
            case AUDIO:
                ThreadListActivity.ThreadAudioViewHolder audioViewHolder = (ThreadListActivity.ThreadAudioViewHolder) viewHolder;
                bindAudioPlay(item.attachments.getAudio().getId(), audioViewHolder.ivPostAudio, position);
                // The length is shown with a trailing double quote, so a length of 12 displays as
                // 12".
                audioViewHolder.tvAudioLength.setText(item.attachments.getAudio().getLength() + "\"");
                break;
            case IMAGE:
                ThreadListActivity.ThreadImageViewHolder converImageView = (ThreadListActivity.ThreadImageViewHolder) viewHolder;
                showPostImages(converImageView.llPostImages,
                        item.courseId,
                        item.id,
                        item.attachments.getPictures());
                break;
            case AUDIO_AND_IMAGE:
                ThreadListActivity.ThreadAudioAndImageViewHolder threadAudioAndImageViewHolder = (ThreadListActivity.ThreadAudioAndImageViewHolder) viewHolder;
                showPostImages(threadAudioAndImageViewHolder.llPostImages,
                        item.courseId,
                        item.id,
                        item.attachments.getPictures());
                threadAudioAndImageViewHolder.tvAudioLength.setText(item.attachments.getAudio().getLength() + "\"");
                bindAudioPlay(item.attachments.getAudio().getId(), threadAudioAndImageViewHolder.ivPostAudio, position);
                break;
            default:
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        CourseThread item = mList.get(position);
        if (item.attachments == null) {
            return WORD;
        } else {
            if (item.attachments.getVideo() != null) {
                return VIDEO;
            } else if (item.attachments.getAudio() != null && item.attachments.getPictures() != null && item.attachments.getPictures().size() > 0) {
                return AUDIO_AND_IMAGE;
            } else if (item.attachments.getAudio() != null && (item.attachments.getPictures() == null || item.attachments.getPictures().size() == 0)) {
                return AUDIO;
            } else if (item.attachments.getPictures() != null && item.attachments.getPictures().size() > 0) {
                return IMAGE;
            } else {
                return WORD;
            }
        }
    }

    /**
     * Only the first occurrence is colored: with key "ab" and text "xabyab", only characters 1 to
     * 3 are highlighted.
     */
    private void renderSearchKey(TextView view,String str) {
        if (TextUtils.isEmpty(str) || !str.contains(mSearchKey)){
            view.setText(str);
            return;
        }
        int start = str.indexOf(mSearchKey);
        int end = start + mSearchKey.length();
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4852")), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        mBeforePlayView.pauseAnimation();
        mCurrentFileId = -1;
    }

    @Override
    public void onError(MediaPlayer mp) {

    }

    @Override
    public void onStart(MediaPlayer mp) {

    }

    /**
     * Tapping the cover fetches the playable address for this attachment, then opens the player
     * with the cover as its thumbnail. The Activity cast means the adapter must be built with an
     * Activity context. The video length is truncated to int before formatting.
     */
    private void bindVideoPlay(ThreadListActivity.ThreadVideoViewHolder holder, int position) {
        CourseThread item = mList.get(position);
        final int fileId = item.attachments.getVideo().getId();
        final String imageThumbnail = item.attachments.getVideo().getThumbnail();
        GlideApp.with(mContext).load(item.attachments.getVideo().getThumbnail())
                .placeholder(R.drawable.thread_default_video_cover)
                .into(holder.ivVideoCover);
        holder.ivVideoCover.setOnClickListener(view -> {
            mThreadService.getAttachmentByThread(item.courseId, fileId, item.id, WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<String>() {
                        @Override
                        public void onNext(String data) {
                            SimplePlayerActivity.launch((Activity) mContext, view, data, imageThumbnail);
                        }
                    });
        });
        holder.ivVideoDuration.setText(TimeUtils.convertSec2Min((int) item.attachments.getVideo().getLength()));
    }

    /**
     * Works as a toggle. Tapping the clip that is playing stops it and pauses its animation.
     * Tapping any other clip fetches its address, starts the player, pauses the previous row's
     * animation and starts this one. Playback state changes only once the address arrives, so a
     * failed request leaves it unchanged.
     */
    private void bindAudioPlay(int fileId, final LottieAnimationView ivAudioPlay, int position) {
        final CourseThread item = mList.get(position);
        ivAudioPlay.setOnClickListener(v -> {
            LottieAnimationView animationView = (LottieAnimationView) v;
            if (fileId == mCurrentFileId) {
                mThreadAudioPlayer.stop();
                mCurrentFileId = -1;
                animationView.pauseAnimation();
            } else {
                mThreadService.getAttachmentByThread(item.courseId, fileId, item.id, WeldemexApp.app.token)
                        .subscribe(new BaseSubscriber<String>() {
                            @Override
                            public void onNext(String data) {
                                mThreadAudioPlayer.setUrl(data);
                                mThreadAudioPlayer.play();
                                mCurrentFileId = fileId;
                                if (mBeforePlayView != null) {
                                    mBeforePlayView.pauseAnimation();
                                }
                                animationView.playAnimation();
                                mBeforePlayView = animationView;
                            }
                        });
            }
        });
    }

    /**
     * Setting the row height to the image width makes the thumbnails square. The cast requires the
     * container to sit inside a RelativeLayout. The first two of the three slots get a 16dp right
     * margin as the gap.
     */
    private void addImages(LinearLayout viewGroup) {
        int postImageWidth = getPostImageWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
        layoutParams.height = postImageWidth;
        viewGroup.setLayoutParams(layoutParams);
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new RoundedImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(postImageWidth, postImageWidth);
            if (i != 2) {
                params.setMargins(0, 0, ConvertUtils.dp2px(16), 0);
            }
            params.weight = 1;
            imageView.setClickable(true);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thread_default_thumbnail));
            viewGroup.addView(imageView);
        }
    }

    /**
     * Fills at most three slots from the list; slots beyond the picture count become INVISIBLE,
     * keeping their space, and lose their click handler because holders are reused. With 5
     * pictures, fileIds holds the first 3 and all slots show; with 1 picture, only slot 0 shows.
     * The viewer gets the tapped index plus the ids of the shown pictures.
     */
    private void showPostImages(LinearLayout viewGroup,
                                int courseId,
                                final int threadId,
                                List<CourseThread.Attachment.Picture> pictures) {
        if (pictures == null) {
            return;
        }
        float convertPx = ConvertUtils.dp2px(THREAD_IMAGE_CORNER_RADIUS);
        final int length = pictures.size() >= 3 ? 3 : pictures.size();
        final int[] fileIds = new int[length];
        for (int i = 0; i < length; i++) {
            fileIds[i] = pictures.get(i).getId();
        }
        for (int i = 0; i < 3; i++) {
            RoundedImageView imageView = (RoundedImageView) viewGroup.getChildAt(i);
            if (i < pictures.size()) {
                imageView.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(pictures.get(i).getThumbnail())
                        .placeholder(R.drawable.thread_default_thumbnail)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) convertPx)))
                        .into(imageView);
                final int index = i;
                imageView.setOnClickListener(view -> {
                    ThreadImageViewActivity.launch(mContext, courseId, threadId, "course.thread", index, fileIds);
                });
            } else {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(null);
            }
        }
    }

    /**
     * Screen width minus fixed margins (16, 16, 40 and 12 dp) and two 16dp gaps, split three ways.
     * For a 1080px screen at 3px per dp: 1080 - 48 - 48 - 120 - 36 - 96 = 732, so each image is
     * 244px.
     */
    private int getPostImageWidth() {
        return (AppUtils.getDisplayScreenWidth(mContext)
                - ConvertUtils.dp2px(16)
                - ConvertUtils.dp2px(16)
                - ConvertUtils.dp2px(40)
                - ConvertUtils.dp2px(12)
                - ConvertUtils.dp2px(16) * 2) / 3;
    }
}
