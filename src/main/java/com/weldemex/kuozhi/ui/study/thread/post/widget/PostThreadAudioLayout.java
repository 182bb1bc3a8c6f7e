/*
 * Inflates view_post_thread_audio into itself and wires its play animation, length label, remove
 * button and record-again button to listeners the host supplies. Playback happens outside this
 * view: the layout only remembers the audio file and a playing flag, and on each tap of the
 * animation decides whether to ask the listener to stop or to play.
 */
package com.weldemex.kuozhi.ui.study.thread.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.R;

import java.io.File;

/**
 * 提问时录好的语音：播放/停止、删除、重录
 */
public class PostThreadAudioLayout extends LinearLayout {

    private LottieAnimationView mAudioAnim;
    private TextView            mAudioLength;
    private TextView            mRemove;
    private TextView            mRecordAgain;
    private File                mAudioFile;
    /**
     * Changes only through setPlayState or a stopping tap; starts as false.
     */
    private boolean             isPlaying;

    public PostThreadAudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_post_thread_audio, this, true);
        mAudioAnim = findViewById(R.id.lav_post_audio);
        mAudioLength = findViewById(R.id.tv_post_audio_length);
        mRemove = findViewById(R.id.tv_post_audio_remove);
        mRecordAgain = findViewById(R.id.tv_post_audio_record_again);
    }

    public void setAudioFile(File file) {
        mAudioFile = file;
    }

    public void setAudioLength(int seconds) {
        // Shows whole seconds followed by a double quote, so 12 becomes 12".
        mAudioLength.setText(seconds + "\"");
    }

    public void setAudioClickListener(AudioPlayerListener listener) {
        mAudioAnim.setOnClickListener(v -> {
            // Stopping is handled here in full, but starting is not: onPlay leaves isPlaying and
            // the animation untouched, so the host must call setPlayState(true) and
            // playAnimation() once playback begins, or the next tap calls onPlay again.
            if (isPlaying) {
                listener.onStop();
                pauseAnimation();
                setPlayState(false);
            } else {
                listener.onPlay(mAudioFile);
            }
        });
    }

    public void setRemoveClickListener(OnClickListener listener) {
        mRemove.setOnClickListener(listener);
    }

    public void setAudioRecordAgainClickListener(OnClickListener listener) {
        mRecordAgain.setOnClickListener(listener);
    }

    public void playAnimation() {
        mAudioAnim.playAnimation();
    }

    public void pauseAnimation() {
        mAudioAnim.pauseAnimation();
    }

    public void setPlayState(boolean playing) {
        isPlaying = playing;
    }

    public interface AudioPlayerListener {

        void onPlay(File file);

        void onStop();
    }
}
