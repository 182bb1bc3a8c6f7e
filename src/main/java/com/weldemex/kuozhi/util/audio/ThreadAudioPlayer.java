/*
 * Plays one audio URL at a time through an Android MediaPlayer and reports start, completion and
 * error to an optional StateListener. Callers set the URL and listener, then call play, which
 * releases any earlier player, builds a new one on the URL and prepares it asynchronously; the
 * prepared callback starts the sound. Passing an activity or fragment to onInvoke ties the player
 * to that lifecycle, so a pause frees it the way stop does. The isPlaying flag is written by play,
 * stop, the pause handler and the player callbacks.
 */
package com.weldemex.kuozhi.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

public class ThreadAudioPlayer implements LifecycleObserver {
    private MediaPlayer mMediaPlayer;
    private StateListener mStateListener;
    /**
     * Set true as soon as preparation is requested in play and again in onPrepared; cleared by
     * stop, pause and completion, but not by the error callback.
     */
    private boolean isPlaying;
    private String mUrl;

    public void onInvoke(AppCompatActivity activity) {
        Lifecycle lifecycle = activity.getLifecycle();
        lifecycle.addObserver(this);
    }

    public void onInvoke(Fragment fragment) {
        Lifecycle lifecycle = fragment.getLifecycle();
        lifecycle.addObserver(this);
    }

    /**
     * The Builder carries no settings, so a new instance has no URL or listener until the setters
     * supply them.
     */
    private ThreadAudioPlayer(Builder builder) {
    }

    public void setFile() {
    }

    private void createPlayer() {
        // Builds and wires a player only when none exists; when reached from play, stop has just
        // nulled the field, so each play gets a fresh player.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            //指定播放的是什么流
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //设置准备播放的监听器，在播放准备好时调用
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (mStateListener != null)
                        mStateListener.onStart(mp);
                    isPlaying = true;
                }
            });
            //设置播放完的监听器，在播放完成时调用
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mStateListener != null)
                        mStateListener.onCompletion(mp);
                    isPlaying = false;
                }
            });
            //设置播放错误的监听器，在播放时出错时调用
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mStateListener != null)
                        mStateListener.onError(mp);
                    // Returning false tells MediaPlayer the error was not handled, which makes it
                    // call the completion listener next, so a listener sees onError and then
                    // onCompletion.
                    return false;
                }
            });
        }

        try {
            //设置播放的文件
            mMediaPlayer.setDataSource(mUrl);
        } catch (IOException e) {
            // An IOException is only logged; play then goes on to prepareAsync, and any exception
            // from that is caught in play.
            LogUtils.eTag("flag--", "play: " + e.getMessage());
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.mStateListener = stateListener;
    }


    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void play() {
        try {
            //每次播放前重新加载
            stop();
            createPlayer();
            mMediaPlayer.prepareAsync();
            // Marked before onPrepared has started the sound, so isPlaying reads true while the
            // source is still loading.
            isPlaying = true;
        } catch (Exception e) {
            LogUtils.dTag("flag--", "play: " + e.getMessage());
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // reset then release frees the native player; nulling the field lets createPlayer
            // build a new one and makes repeat calls only clear the flag.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        // Same teardown as stop, so leaving the screen ends playback and frees the player; play
        // must be called again after resume.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {

    }

    public interface StateListener {
        void onStart(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp);
    }

    public final static class Builder {

        public ThreadAudioPlayer build() {
            return new ThreadAudioPlayer(this);
        }
    }
}
