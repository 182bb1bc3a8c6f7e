/*
 * Describes a player: a caller loads a MediaWrapper, then drives play, pause, seek and rate, and
 * reads the playing state, position and length. It registers Callback objects to receive
 * MediaEvent values. PlayServiceBinder hands out an implementation of it.
 */
package com.weldemex.videoplayer.service;

import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.util.MediaEvent;

/**
 * 播放服务；时间单位为毫秒
 */
public interface IPlayerService {

    void loadMedia(MediaWrapper media);

    boolean hasCurrentMedia();

    void play();

    void pause();

    boolean isPlaying();

    long getTime();

    long getLength();

    void seek(long position);

    void setRate(float rate);

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    /**
     * 播放事件回调，在主线程调用
     */
    interface Callback {
        /**
         * Both callback methods receive the same MediaEvent type and tell events apart by its type
         * field.
         */
        void onMediaEvent(MediaEvent event);

        void onMediaPlayerEvent(MediaEvent event);
    }
}
