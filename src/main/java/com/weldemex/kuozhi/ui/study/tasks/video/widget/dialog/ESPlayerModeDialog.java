/*
 * Shows a three-choice dialog (video, audio, cancel) built from the dialog_player_mode layout.
 * Callers attach one listener per choice through the chained setters before showing it. Every
 * button goes through onButtonClick, which hands the dialog to that button's listener or, when no
 * listener was set, just dismisses it.
 */
package com.weldemex.kuozhi.ui.study.tasks.video.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;

/**
 * 非 Wi-Fi 下选择以视频或音频（听课模式）播放
 */
public class ESPlayerModeDialog extends DialogFragment {

    /**
     * Receives the dialog itself, so the listener decides whether and when to dismiss it.
     */
    public interface DialogButtonClickListener {
        void onClick(DialogFragment dialog);
    }

    private DialogButtonClickListener mVideoClickListener;
    private DialogButtonClickListener mAudioClickListener;
    private DialogButtonClickListener mCancelClickListener;

    /**
     * Takes no arguments; the listeners are attached afterwards with the chained setters.
     */
    public static ESPlayerModeDialog newInstance() {
        return new ESPlayerModeDialog();
    }

    public ESPlayerModeDialog setVideoClickListener(DialogButtonClickListener listener) {
        mVideoClickListener = listener;
        return this;
    }

    public ESPlayerModeDialog setAudioClickListener(DialogButtonClickListener listener) {
        mAudioClickListener = listener;
        return this;
    }

    public ESPlayerModeDialog setCancelClickListener(DialogButtonClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated, so the dialog shows only
        // the inflated content with no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_player_mode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each lambda reads its listener field when the button is clicked, not when it is bound,
        // so a setter called after the view exists still takes effect.
        view.findViewById(R.id.tv_player_mode_video).setOnClickListener(v -> onButtonClick(mVideoClickListener));
        view.findViewById(R.id.tv_player_mode_audio).setOnClickListener(v -> onButtonClick(mAudioClickListener));
        view.findViewById(R.id.tv_player_mode_cancel).setOnClickListener(v -> onButtonClick(mCancelClickListener));
    }

    /**
     * With a listener set, closing the dialog is left to that listener; without one, the click
     * only closes the dialog.
     */
    private void onButtonClick(DialogButtonClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
