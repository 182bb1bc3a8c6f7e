/*
 * Drives a press-and-hold voice recording. startRecord begins capture to a new cache file and
 * remembers the touch Y. checkContinueRecord, called as the finger moves, switches the hint
 * between send and cancel. stopRecord ends capture and reports a file, null or a cancel to the
 * listener. A non-null recorder field marks a recording in progress, and release clears it, so
 * calls must come in that order.
 */
package com.weldemex.kuozhi.util.audio;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.imserver.ui.util.MediaRecorderTask;

import java.io.File;
import java.io.IOException;

/**
 * 按住录音：上滑到一定距离松手即取消，录音太短不发送
 */
public class AudioRecordHelper {

    /**
     * Upward movement, in the units of the Y values passed in, beyond which lifting cancels; e.g.
     * start 800 and current 650 give 150, which cancels.
     */
    private static final int  CANCEL_DISTANCE = 100;
    /**
     * Recordings shorter than this many milliseconds are discarded.
     */
    private static final long MIN_LENGTH      = 1000;

    private Activity                                    mActivity;
    private ImageView                                   mAnimView;
    private TextView                                    mHintView;
    private TextView                                    mSpeakView;
    private MediaRecorderTask.MediaRecorderTackListener mListener;

    private MediaRecorder mRecorder;
    private File          mAudioFile;
    private float         mStartY;
    private long          mStartTime;
    private long          mAudioLength;
    private boolean       mCancel;

    public AudioRecordHelper(Activity activity, ImageView animView, TextView hintView, TextView speakView,
                             MediaRecorderTask.MediaRecorderTackListener listener) {
        mActivity = activity;
        mAnimView = animView;
        mHintView = hintView;
        mSpeakView = speakView;
        mListener = listener;
    }

    public boolean startRecord(float y) {
        mStartY = y;
        mCancel = false;
        // The listener hears onPreRecord before setup, so on failure it also gets onCancel and
        // onReset to undo it.
        mListener.onPreRecord();
        try {
            File dir = new File(mActivity.getCacheDir(), "audio_record");
            dir.mkdirs();
            mAudioFile = new File(dir, System.currentTimeMillis() + ".mp3");
            mAudioFile.createNewFile();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start() succeeds, on a clock that wall-clock
            // changes do not move.
            mStartTime = SystemClock.elapsedRealtime();
            return true;
        } catch (IOException | RuntimeException e) {
            release();
            mListener.onCancel();
            mListener.onReset();
            return false;
        }
    }

    public boolean checkContinueRecord(float y) {
        if (mRecorder == null) {
            return false;
        }
        // Only upward movement counts: mStartY - y is positive when the finger moves up.
        mCancel = mStartY - y > CANCEL_DISTANCE;
        if (mCancel) {
            mHintView.setText(R.string.hand_up_and_cancel);
            mHintView.setBackgroundResource(R.drawable.speak_hint_bg);
            mAnimView.setImageResource(R.drawable.record_cancel);
        } else {
            mHintView.setText(R.string.hand_move_up_and_send_cancel);
            mHintView.setBackgroundResource(R.drawable.speak_hint_transparent_bg);
            mAnimView.setImageResource(R.drawable.record_animate_1);
        }
        return true;
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        // The length is measured before release, so the time spent stopping is not counted.
        mAudioLength = SystemClock.elapsedRealtime() - mStartTime;
        release();
        if (mCancel) {
            mAudioFile.delete();
            mListener.onCancel();
        } else if (mAudioLength < MIN_LENGTH) {
            mAudioFile.delete();
            mListener.onStopRecord(null);
        } else {
            mListener.onStopRecord(mAudioFile);
        }
        if (mSpeakView != null) {
            mSpeakView.setText(R.string.hand_press_and_speak);
        }
        mListener.onReset();
    }

    /**
     * @return 录音时长（毫秒）
     */
    public long getAudioLength() {
        return mAudioLength;
    }

    private void release() {
        if (mRecorder != null) {
            try {
                // stop() throws when nothing usable was recorded, as on a very short press; it is
                // swallowed so that release still runs.
                mRecorder.stop();
            } catch (RuntimeException ignored) {
            }
            mRecorder.release();
            mRecorder = null;
        }
    }
}
