/*
 * Declares the playback controls a video player fragment offers, plus a source-only annotation
 * whose int constants select video or audio mode.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IVideoPlayerFragment {

    void continuePlay();

    void play(int position);

    void play();

    void pause();

    void pause(boolean clear);

    void setRate(float rate);

    void stop();

    void setPlayLastPosition(int lastPosition);

    void setSeekToDropForwardEnable(boolean enable);

    /**
     * Empty default, so implementers need not override it.
     */
    default void destoryService() {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerMode {
        int VIDEO = 0;
        int AUDIO = 1;
    }
}
