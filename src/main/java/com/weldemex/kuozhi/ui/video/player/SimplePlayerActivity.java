/*
 * Full-screen video playback screen: it takes a play URL, a cover image and an optional start
 * position from intent extras, and can arrive through a shared-element transition from the
 * caller's view. onCreate reads the extras into fields. init sets up the GSY player, the cover
 * thumbnail, the rotation helper and the buttons. initTransition then either starts playback at
 * once or waits for the shared-element enter transition to end. Pause and resume are passed on to
 * the player, destroy releases all players, and back first leaves landscape before exiting.
 */
package com.weldemex.kuozhi.ui.video.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import utils.GlideApp;

public class SimplePlayerActivity extends AppCompatActivity {
    /**
     * Intent extra keys shared by the launch methods and onCreate. IMG_TRANSITION is also the
     * shared-element name that launch pairs with the caller's view and initTransition gives to the
     * player, so the two views match.
     */
    public static final String TRANSITION = "transition";
    public static final String PLAY_URL = "play_url";
    public static final String COVER = "cover";
    public static final String SEEK = "seek";
    //过渡动画
    public static final String IMG_TRANSITION = "img_transition";
    @BindView(R.id.video_player)
    NormalGSYVideoPlayer videoPlayer;

    /**
     * Filled from extras in onCreate; mSeekPosition defaults to 0 when no SEEK extra was sent.
     */
    boolean isTransition;
    String mCoverImage;
    String mPlayUrl;
    long mSeekPosition;
    /**
     * Created in init; onBackPressed reads it without a null check, so init must have completed
     * first.
     */
    OrientationUtils orientationUtils;
    Transition transition;


    /**
     * Always sets TRANSITION to true. On API 21 and up it animates transitionView into the player;
     * below that it falls back to a fade.
     */
    public static void launch(Activity from, View transitionView, String url, String coverImage) {
        Intent intent = new Intent(from, SimplePlayerActivity.class);
        intent.putExtra(TRANSITION, true);
        intent.putExtra(PLAY_URL, url);
        intent.putExtra(COVER, coverImage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(from, new Pair<>(transitionView, IMG_TRANSITION));
            ActivityCompat.startActivity(from, intent, optionsCompat.toBundle());
        } else {
            from.startActivity(intent);
            from.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    /**
     * Same as the other launch, but it also stores seek, which init hands to setSeekOnStart when
     * it is nonzero.
     */
    public static void launch(Activity from, View transitionView, String url, String coverImage, long seek) {
        Intent intent = new Intent(from, SimplePlayerActivity.class);
        intent.putExtra(TRANSITION, true);
        intent.putExtra(PLAY_URL, url);
        intent.putExtra(COVER, coverImage);
        intent.putExtra(SEEK, seek);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(from, new Pair<>(transitionView, IMG_TRANSITION));
            ActivityCompat.startActivity(from, intent, optionsCompat.toBundle());
        } else {
            from.startActivity(intent);
            from.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_player);
        ButterKnife.bind(this);
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        mCoverImage = getIntent().getStringExtra(COVER);
        mPlayUrl = getIntent().getStringExtra(PLAY_URL);
        mSeekPosition = getIntent().getLongExtra(SEEK, 0);
        init();

        initTransition();

    }

    private void init() {
        // A null or empty URL throws here, which stops onCreate before the player is set up.
        if (TextUtils.isEmpty(mPlayUrl)) {
            throw new RuntimeException("Play url cannot be null!");
        }

        videoPlayer.setUp(mPlayUrl, true, "");
        // Glide loads the cover asynchronously into a new cropped ImageView, which the player
        // shows as its thumbnail before playback.
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(this).load(mCoverImage).into(image);
        videoPlayer.setThumbImageView(image);

        //设置返回键
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(v -> orientationUtils.resolveByClick());
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        // A seek of 0 is treated as no seek, so an explicit start at 0 behaves the same as the
        // default.
        if (mSeekPosition != 0) {
            videoPlayer.setSeekOnStart(mSeekPosition);
        }
    }


    private void initTransition() {
        //无过渡动画 直接开始播放
        if (!isTransition || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            videoPlayer.startPlayLogic();
            return;
        }

        // The listener is attached while the transition is postponed, so playback begins only
        // after the shared element has settled.
        postponeEnterTransition();
        ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
        addTransitionListener();
        startPostponedEnterTransition();

    }

    private void addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();

        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    // The listener removes itself after the first end, so it cannot trigger
                    // startPlayLogic a second time.
                    transition.removeListener(this);
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();//释放播放器
        if (null != orientationUtils)
            orientationUtils.releaseListener();

    }

    @Override
    public void onBackPressed() {
        // In landscape, back clicks the fullscreen button, which rotates back to portrait and
        // keeps the activity open.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        videoPlayer.setVideoAllCallBack(null);
        // With a transition on API 21 and up, super.onBackPressed runs the reverse shared-element
        // animation. Otherwise the activity finishes after 500 ms with a fade.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(() -> {
                finish();
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }, 500);
        }
    }
}
