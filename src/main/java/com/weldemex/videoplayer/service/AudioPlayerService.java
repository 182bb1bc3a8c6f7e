/*
 * Plays one audio item at a time with a single lazily created MediaPlayer, which is reset and
 * reused for each loadMedia. Loading prepares asynchronously and starts playback as soon as
 * preparation finishes. Every state change is sent as a MediaEvent to each registered callback. A
 * main-thread ticker sends TimeChanged every 1000 ms while playing and stops rescheduling once
 * playback stops. mPrepared gates every call that is only valid on a prepared player.
 */
package com.weldemex.videoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.util.MediaEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放服务，基于系统 MediaPlayer；事件以 MediaEvent 发给回调，播放中每秒发一次 TimeChanged
 */
public class AudioPlayerService extends Service implements IPlayerService {
    private static final String TAG = "AudioPlayerService";
    private static final long TIME_INTERVAL = 1000;

    /**
     * Registered listeners. Duplicates are refused, and dispatch iterates over a copy.
     */
    private final List<Callback> mCallbacks = new ArrayList<>();
    /**
     * Ticks run on the main looper, so callbacks receive TimeChanged on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private MediaWrapper mCurrentMedia;
    /**
     * False until onPrepared, and again after loadMedia or an error. It also keeps play and the
     * getters from touching a null player before the first load.
     */
    private boolean mPrepared;
    /**
     * Kept so that each play() applies the chosen speed again.
     */
    private float mRate = 1f;

    private final Runnable mTimeTicker = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while playing, so a pause, completion or error ends the loop
            // without extra cleanup.
            if (isPlaying()) {
                dispatch(new MediaEvent(MediaEvent.TimeChanged));
                mHandler.postDelayed(this, TIME_INTERVAL);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks before the player is released, so no tick runs against a null
        // player.
        mHandler.removeCallbacks(mTimeTicker);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCallbacks.clear();
    }

    @Override
    public void loadMedia(MediaWrapper media) {
        mCurrentMedia = media;
        // Reset before the new source is set, so play() and the getters ignore the old media until
        // the new one is prepared.
        mPrepared = false;
        mHandler.removeCallbacks(mTimeTicker);
        // The player and its listeners are created once. Later loads only reset it, which returns
        // it to the idle state where setDataSource is allowed.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());
            mMediaPlayer.setOnPreparedListener(mp -> {
                mPrepared = true;
                // Preparation finishing starts playback automatically.
                play();
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                mHandler.removeCallbacks(mTimeTicker);
                dispatch(new MediaEvent(MediaEvent.EndReached));
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "play error " + what + "/" + extra);
                mPrepared = false;
                mHandler.removeCallbacks(mTimeTicker);
                dispatch(new MediaEvent(MediaEvent.EncounteredError));
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setDataSource(getApplicationContext(), media.getUri());
            mMediaPlayer.prepareAsync();
            // Opening is sent once the asynchronous prepare has begun. Playing follows from
            // onPrepared.
            dispatch(new MediaEvent(MediaEvent.Opening));
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "can not open " + media.getUri(), e);
            dispatch(new MediaEvent(MediaEvent.EncounteredError));
        }
    }

    @Override
    public boolean hasCurrentMedia() {
        return mCurrentMedia != null;
    }

    @Override
    public void play() {
        // Does nothing before preparation or when already playing, so Playing is never sent twice
        // in a row.
        if (!mPrepared || mMediaPlayer.isPlaying()) {
            return;
        }
        applyRate();
        mMediaPlayer.start();
        dispatch(new MediaEvent(MediaEvent.Playing));
        // Any pending tick is removed first, so only one ticker is ever queued. The first
        // TimeChanged comes 1000 ms after start.
        mHandler.removeCallbacks(mTimeTicker);
        mHandler.postDelayed(mTimeTicker, TIME_INTERVAL);
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mTimeTicker);
            dispatch(new MediaEvent(MediaEvent.Paused));
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public long getTime() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getLength() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void seek(long position) {
        if (mPrepared) {
            // The position is in milliseconds, narrowed to int for MediaPlayer.seekTo.
            mMediaPlayer.seekTo((int) position);
            dispatch(new MediaEvent(MediaEvent.TimeChanged));
        }
    }

    @Override
    public void setRate(float rate) {
        mRate = rate;
        // While paused, the rate is only stored and takes effect at the next play().
        if (isPlaying()) {
            applyRate();
        }
    }

    private void applyRate() {
        // PlaybackParams needs API 23 or later. At rate 1 on a player that is not playing, the
        // call is skipped; for example, rate 1.5 is set just before start().
        if ((mRate != 1f || isPlaying()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(mRate));
        }
    }

    @Override
    public void addCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    private void dispatch(MediaEvent event) {
        // Iterating over a copy lets a callback add or remove callbacks during dispatch without a
        // ConcurrentModificationException.
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onMediaPlayerEvent(event);
        }
    }
}
