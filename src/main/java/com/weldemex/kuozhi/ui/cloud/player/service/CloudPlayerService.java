/*
 * Plays cloud resources through one lazily created ResourcePlayer and relays its events to the
 * registered callbacks on the main thread. loadPlayer releases the old resource, loads the new
 * one, starts a once-a-second ticker and reports Opening; release stops the ticker and frees the
 * player. Player events reach callbacks that implement IPlayerStateListener unchanged, and every
 * callback also gets a MediaEvent translation. mLoaded is the state shared by loading, release and
 * hasCurrentMedia.
 */
package com.weldemex.kuozhi.ui.cloud.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.cloud.player.listener.IPlayerStateListener;
import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.util.MediaEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云资源播放服务：用 ResourcePlayer 播放资源号，把播放器事件转给回调（IPlayerStateListener 的状态，
 * 以及与 AudioPlayerService 相同的 MediaEvent：播放、暂停、结束，播放中每秒一次 TimeChanged）
 */
public class CloudPlayerService extends Service implements ICloudPlayerService {
    /**
     * Ticker period in milliseconds.
     */
    private static final long TIME_INTERVAL = 1000;

    /**
     * Registered clients; those that also implement IPlayerStateListener receive the raw player
     * state callbacks too.
     */
    private final List<Callback> mCallbacks = new ArrayList<>();
    /**
     * Handler on the main looper, so the ticker and its dispatches run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ResourcePlayer mPlayer;
    /**
     * True from loadPlayer until release; decides whether release frees the player and what
     * hasCurrentMedia reports.
     */
    private boolean mLoaded;

    /**
     * Reposts itself every second even while paused and sends TimeChanged only while playing; only
     * removeCallbacks in loadPlayer or release stops it.
     */
    private final Runnable mTimeTicker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                dispatch(new MediaEvent(MediaEvent.TimeChanged));
            }
            mHandler.postDelayed(this, TIME_INTERVAL);
        }
    };

    private final PlayerEventListener mPlayerEventListener = new PlayerEventListener() {
        @Override
        public void onPrepared(String json) {
            for (IPlayerStateListener listener : stateListeners()) {
                listener.onPlayerPrepared(json);
            }
        }

        @Override
        public void onVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> definitionUrls) {
            for (IPlayerStateListener listener : stateListeners()) {
                listener.onPlayerVideoPrepared(definitions, definitionUrls);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            for (IPlayerStateListener listener : stateListeners()) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            // With state codes 1 idle, 2 buffering, 3 ready and 4 ended, ready with playWhenReady
            // maps to Playing and ended maps to EndReached; idle, buffering and a paused ready
            // state send no MediaEvent.
            if (playbackState == 3 && playWhenReady) {
                dispatch(new MediaEvent(MediaEvent.Playing));
            } else if (playbackState == 4) {
                dispatch(new MediaEvent(MediaEvent.EndReached));
            }
        }

        @Override
        public void onError(ResourceError error) {
            for (IPlayerStateListener listener : stateListeners()) {
                listener.onPlayerError(error);
            }
            // Besides the state listeners, every callback learns of the error as EncounteredError.
            dispatch(new MediaEvent(MediaEvent.EncounteredError));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder wrapping this service.
        return new IPlayServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        mCallbacks.clear();
    }

    @Override
    public ResourcePlayer getPlayer() {
        // One player instance is created on first use and reused across loads; release does not
        // clear it.
        if (mPlayer == null) {
            mPlayer = new ResourcePlayer(this);
        }
        return mPlayer;
    }

    @Override
    public void loadPlayer(PlayerParam.Builder builder) {
        // 云资源接口随网校地址访问
        builder.setDebugHost(WeldemexApp.app.host);
        builder.addPlayerEventListener(mPlayerEventListener);
        // Stops the old ticker and frees any previously loaded resource before the new load.
        release();
        mLoaded = true;
        getPlayer().load(builder.build());
        // Leaves exactly one pending ticker, whose first tick comes one interval after the load.
        mHandler.removeCallbacks(mTimeTicker);
        mHandler.postDelayed(mTimeTicker, TIME_INTERVAL);
        // Opening goes out as soon as load is called, before the player reports onPrepared.
        dispatch(new MediaEvent(MediaEvent.Opening));
    }

    @Override
    public void loadMedia(MediaWrapper media) {
    }

    @Override
    public boolean hasCurrentMedia() {
        return mLoaded;
    }

    @Override
    public void play() {
        if (mPlayer != null) {
            mPlayer.play();
            // Playing is sent right away, without waiting for the player's state callback.
            dispatch(new MediaEvent(MediaEvent.Playing));
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            dispatch(new MediaEvent(MediaEvent.Paused));
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public long getTime() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getLength() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public void seek(long position) {
        if (mPlayer != null) {
            // The position is narrowed to int for the player.
            mPlayer.seekTo((int) position);
            // Sent at once so listeners show the new position without waiting for the next tick.
            dispatch(new MediaEvent(MediaEvent.TimeChanged));
        }
    }

    @Override
    public void setRate(float rate) {
        if (mPlayer != null) {
            mPlayer.setSpeed(rate);
        }
    }

    @Override
    public void switchDefinition(ResourceDefinition definition) {
        if (mPlayer != null) {
            mPlayer.switchDefinition(definition);
        }
    }

    @Override
    public void prevPage() {
        if (mPlayer != null) {
            mPlayer.prevPage();
        }
    }

    @Override
    public void nextPage() {
        if (mPlayer != null) {
            mPlayer.nextPage();
        }
    }

    @Override
    public void release() {
        mHandler.removeCallbacks(mTimeTicker);
        // The player is freed only if something is loaded, so calling release twice frees it once.
        if (mPlayer != null && mLoaded) {
            mPlayer.release();
        }
        mLoaded = false;
    }

    @Override
    public void addCallback(Callback callback) {
        // A callback already registered is not added again, so it never gets an event twice.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    private List<IPlayerStateListener> stateListeners() {
        // Rebuilt on every event, so it matches the current callback list.
        List<IPlayerStateListener> listeners = new ArrayList<>();
        for (Callback callback : mCallbacks) {
            if (callback instanceof IPlayerStateListener) {
                listeners.add((IPlayerStateListener) callback);
            }
        }
        return listeners;
    }

    private void dispatch(MediaEvent event) {
        // Iterates a copy, so a callback may add or remove callbacks during dispatch without
        // breaking the loop.
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onMediaPlayerEvent(event);
        }
    }
}
