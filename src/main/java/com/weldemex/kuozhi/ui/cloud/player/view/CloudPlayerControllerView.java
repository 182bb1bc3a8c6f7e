/*
 * Builds a bottom control bar in code and turns taps and seek-bar drags into calls on an
 * IPlayerControlListener. A one-second ticker reads position, duration and buffer from the
 * ResourcePlayer to refresh the bar. The host sets the player and the listener: without a listener
 * the buttons do nothing and seeks are dropped, and without a player the ticker changes nothing.
 * updateMediaProgress starts the ticker, while pauseMediaProgress, resetCurrentPositionTime and
 * detaching from the window stop it. Document and PPT types swap the seek bar for page buttons.
 */
package com.weldemex.kuozhi.ui.cloud.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.kuozhi.ui.cloud.player.helper.ControllerViewTouchHelper;
import com.weldemex.kuozhi.ui.cloud.player.listener.IPlayerControlListener;
import com.weldemex.kuozhi.ui.cloud.player.util.ControllerOptions;

import java.util.ArrayList;
import java.util.List;

import utils.TimeUtils;

/**
 * 云播放器控制栏：播放/暂停、进度（秒）、倍速、清晰度、翻页、横竖屏。
 * 「自然进度」为已正常播放到的最远位置；禁止向前拖动时，超过它的拖动会被拦下。
 */
public class CloudPlayerControllerView extends FrameLayout {
    /**
     * Speed steps cycled by the rate button. After 2.0 the index wraps back to 1.0.
     */
    private static final float[] RATES = {1.0f, 1.25f, 1.5f, 2.0f};

    private final LinearLayout mBar;
    private final TextView mPlayView;
    private final TextView mCurrentTimeView;
    private final SeekBar mSeekBar;
    private final TextView mDurationView;
    private final TextView mRateView;
    private final TextView mDefinitionView;
    private final TextView mPrevPageView;
    private final TextView mNextPageView;
    private final TextView mScreenView;

    private ResourcePlayer mPlayerView;
    private IPlayerControlListener mListener;
    private ControllerViewTouchHelper mTouchHelper;
    private List<ResourceDefinition> mDefinitions = new ArrayList<>();
    /**
     * Starts at 1 and is only stored. Nothing in this class acts on it.
     */
    private int mPlaybackState = 1;
    /**
     * Ticks only ever raise this value, but setNaturalMediaPosition can set it to anything,
     * including a lower value.
     */
    private int mNaturalPosition;
    private boolean mSeekToDropForwardEnable;
    /**
     * While true, the definition button stays hidden even if several definitions are set.
     */
    private boolean mCached;
    /**
     * The index into RATES of the speed shown. It starts at 0, which is 1.0X.
     */
    private int mRateIndex;
    /**
     * True while the user drags the thumb, so that ticks leave the thumb and the time label alone.
     */
    private boolean mSeekBarTracking;

    /**
     * Refreshes the bar, then reposts itself every 1000 ms. Callers remove it before posting it
     * again, so only one chain runs at a time.
     */
    private final Runnable mProgressTicker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public CloudPlayerControllerView(Context context) {
        this(context, null);
    }

    public CloudPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        // Half-transparent black: alpha 0x80 over an RGB of 0.
        mBar.setBackgroundColor(0x80000000);
        mPlayView = addText("播放");
        mPrevPageView = addText("上一页");
        mNextPageView = addText("下一页");
        mCurrentTimeView = addText(TimeUtils.convertSec2Min(0));
        mSeekBar = new SeekBar(context);
        mBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDurationView = addText(TimeUtils.convertSec2Min(0));
        mRateView = addText("1.0X");
        mDefinitionView = addText("");
        mScreenView = addText("全屏");
        // The page buttons start hidden, and setMediaType shows them for documents and PPT.
        mPrevPageView.setVisibility(GONE);
        mNextPageView.setVisibility(GONE);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mPlayView.setOnClickListener(v -> {
            if (mListener != null) {
                // Requests the opposite of the player's actual state, not the opposite of the
                // button's label.
                mListener.onControlPlayStatusChange(!isPlaying());
            }
        });
        mPrevPageView.setOnClickListener(v -> {
            if (mListener != null) {
                // true asks for the previous page and false for the next.
                mListener.onControlChangePage(true);
            }
        });
        mNextPageView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onControlChangePage(false);
            }
        });
        mRateView.setOnClickListener(v -> {
            // The index cycles 0, 1, 2, 3 and back to 0. For example, a tap at 2.0X shows "1.0X"
            // and reports 1.0.
            mRateIndex = (mRateIndex + 1) % RATES.length;
            mRateView.setText(RATES[mRateIndex] + "X");
            if (mListener != null) {
                mListener.onControlChangeRate(RATES[mRateIndex]);
            }
        });
        mDefinitionView.setOnClickListener(v -> {
            if (mDefinitions.isEmpty() || mListener == null) {
                return;
            }
            // Picks the definition after the one whose name matches the label. If no name matches,
            // indexOf gives -1 and the result is 0, the first. For example, with three definitions
            // and the label naming the third, (2 + 1) % 3 = 0 wraps to the first.
            int index = (mDefinitions.indexOf(currentDefinition()) + 1) % mDefinitions.size();
            mDefinitionView.setText(mDefinitions.get(index).name());
            mListener.onControlChangePlaySource(mDefinitions.get(index));
        });
        mScreenView.setOnClickListener(v -> {
            if (mListener != null) {
                // Requests portrait when the current configuration is landscape, and landscape
                // otherwise.
                boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                mListener.onControlChangeScreen(landscape ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the time label here, because ticks set it themselves.
                if (fromUser) {
                    mCurrentTimeView.setText(TimeUtils.convertSec2Min(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = false;
                // The seek happens once, on release, with the final thumb position, and not on
                // each move.
                seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Appends a white label with pixel padding to the bar. The order of calls sets the
     * left-to-right order of the controls.
     */
    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 8, 16, 8);
        mBar.addView(view);
        return view;
    }

    /**
     * 用户拖到 position 秒
     */
    public void seekTo(int position) {
        // Without a listener the seek is dropped, and the thumb stays where the user left it.
        if (mListener == null) {
            return;
        }
        // Example: with blocking on and a natural position of 120, a drag to 300 snaps the thumb
        // back to 120 and reports onControlSeekToDropForward(120). A seek to 120 or earlier passes
        // through.
        if (mSeekToDropForwardEnable && position > mNaturalPosition) {
            mSeekBar.setProgress(mNaturalPosition);
            mListener.onControlSeekToDropForward(mNaturalPosition);
            return;
        }
        mListener.onControlSeek(position);
    }

    /**
     * The label text is the only record of the current choice, so this matches by name. It returns
     * null when no name matches.
     */
    private ResourceDefinition currentDefinition() {
        for (ResourceDefinition definition : mDefinitions) {
            if (definition.name().equals(mDefinitionView.getText().toString())) {
                return definition;
            }
        }
        return null;
    }

    private boolean isPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    /**
     * One tick raises the natural position if playback passed it, sizes the bar to the duration,
     * shows the buffer, and then moves the thumb and the time label unless a drag is in progress.
     */
    private void updateProgress() {
        if (mPlayerView == null) {
            return;
        }
        int position = (int) mPlayerView.getCurrentPosition();
        int duration = (int) mPlayerView.getDuration();
        if (position > mNaturalPosition) {
            mNaturalPosition = position;
        }
        // A negative duration is clamped to 0, so the max and the duration label are never
        // negative.
        mSeekBar.setMax(Math.max(duration, 0));
        mSeekBar.setSecondaryProgress((int) mPlayerView.getBufferedPosition());
        if (!mSeekBarTracking) {
            mSeekBar.setProgress(position);
            mCurrentTimeView.setText(TimeUtils.convertSec2Min(position));
        }
        mDurationView.setText(TimeUtils.convertSec2Min(Math.max(duration, 0)));
        // The label follows the real player state on every tick, which replaces any text set by
        // setPlayWhenReady.
        mPlayView.setText(isPlaying() ? "暂停" : "播放");
        // Progress is reported only while playing, so ticks during a pause send nothing.
        if (mListener != null && isPlaying()) {
            mListener.onControlPlayerProgressChanging(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch helper sees the event first, and if it consumes the event nothing else runs.
        if (mTouchHelper != null && mTouchHelper.onTouch(mBar, event)) {
            return true;
        }
        // Claiming ACTION_DOWN makes this view receive the rest of the gesture even when the frame
        // itself does not handle it.
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker so that no refresh runs against a detached view.
        removeCallbacks(mProgressTicker);
    }

    public void setPlayerView(ResourcePlayer playerView) {
        mPlayerView = playerView;
    }

    public void setControllerListener(IPlayerControlListener listener) {
        mListener = listener;
    }

    public void setControllerOptions(ControllerOptions options) {
        // The rate and screen buttons stay hidden unless the options turn them on, since both
        // default to false.
        mRateView.setVisibility(options.getOption("rate", false) ? VISIBLE : GONE);
        mScreenView.setVisibility(options.getOption("screen", false) ? VISIBLE : GONE);
    }

    public void setControllerViewTouchHelper(ControllerViewTouchHelper helper) {
        mTouchHelper = helper;
    }

    /**
     * The label doubles as the current definition, so this name must equal some definition's
     * name() for cycling to continue from it.
     */
    public void setDefaultCurrentDefinitionName(String name) {
        mDefinitionView.setText(name);
    }

    public void setResourceDefinition(List<ResourceDefinition> definitions) {
        // Copies the list, so later changes to the caller's list have no effect here. A null list
        // becomes empty.
        mDefinitions = definitions == null ? new ArrayList<>() : new ArrayList<>(definitions);
        // Shown only with at least two definitions and when not cached. For example, a single
        // definition hides the button.
        mDefinitionView.setVisibility(mDefinitions.size() > 1 && !mCached ? VISIBLE : GONE);
    }

    public void setMediaType(ResourceType type) {
        // Documents and PPT get page buttons instead of the seek bar, and every other type gets
        // the seek bar.
        boolean page = type == ResourceType.DOCUMENT || type == ResourceType.PPT;
        mPrevPageView.setVisibility(page ? VISIBLE : GONE);
        mNextPageView.setVisibility(page ? VISIBLE : GONE);
        mSeekBar.setVisibility(page ? GONE : VISIBLE);
    }

    public void setCached(boolean cached) {
        mCached = cached;
        // Turning cached off does not show the button again; that needs another
        // setResourceDefinition call.
        if (cached) {
            mDefinitionView.setVisibility(GONE);
        }
    }

    public void showControllerBar(boolean show) {
        // INVISIBLE rather than GONE, so the bar keeps its space while hidden.
        mBar.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void updateControllerConfiguration(int orientation) {
        // The label names the action, so in landscape it offers to leave full screen.
        mScreenView.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "退出全屏" : "全屏");
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Sets the label directly, and the next tick replaces it with the player's real state.
        mPlayView.setText(playWhenReady ? "暂停" : "播放");
    }

    public void setPlaybackState(int playbackState) {
        mPlaybackState = playbackState;
    }

    /**
     * 播放状态: 1 空闲, 2 缓冲, 3 就绪, 4 结束
     */
    public int getPlaybackState() {
        return mPlaybackState;
    }

    public void updateMediaProgress() {
        // Removing the ticker first keeps a single chain even when this is called repeatedly.
        removeCallbacks(mProgressTicker);
        post(mProgressTicker);
    }

    public void pauseMediaProgress() {
        removeCallbacks(mProgressTicker);
    }

    /**
     * Refreshes only the buffer bar and leaves the position alone.
     */
    public void updateMediaBufferState() {
        if (mPlayerView != null) {
            mSeekBar.setSecondaryProgress((int) mPlayerView.getBufferedPosition());
        }
    }

    public void resetCurrentPositionTime() {
        // Also stops the ticker, so the zero stays until updateMediaProgress runs again.
        removeCallbacks(mProgressTicker);
        mSeekBar.setProgress(0);
        mCurrentTimeView.setText(TimeUtils.convertSec2Min(0));
    }

    public void setNaturalMediaPosition(int position) {
        mNaturalPosition = position;
    }

    public int getNaturalSeekProgress() {
        return mNaturalPosition;
    }

    /**
     * When enabled, seekTo refuses positions past the natural position.
     */
    public void setSeekToDropForwardEnable(boolean enable) {
        mSeekToDropForwardEnable = enable;
    }

    /**
     * Disabling the bar blocks dragging, but seekTo can still be called directly.
     */
    public void setSeekEnable(boolean enable) {
        mSeekBar.setEnabled(enable);
    }
}
