/*
 * Binds the audio-document activity's views to its fields and routes six clickable views to its
 * onClick. The constructor looks up each required view by id in the source view, casts it to the
 * field's type and assigns it on the target. The play mode, back, play, forward, speed and audio
 * switch views also get a debouncing click listener and are kept in fields. unbind must be called
 * only once; it nulls the target's fields and detaches those listeners.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class AudioDocumentActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as released.
     */
    private AudioDocumentActivity target;

    /**
     * These clickable views are kept only so that unbind can remove their listeners.
     */
    private View viewIvPlayMode;
    private View viewIvPlayBack;
    private View viewIvPlay;
    private View viewIvPlayForward;
    private View viewTvSpeed;
    private View viewIvAudioSwitch;

    public AudioDocumentActivity_ViewBinding(AudioDocumentActivity target) {
        // Uses the window's decor view as the search root, so every bound id must be in the
        // activity's view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public AudioDocumentActivity_ViewBinding(final AudioDocumentActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws an IllegalStateException naming the field and method when the id
        // is missing from the source view.
        view = Utils.findRequiredView(source, R.id.iv_audio_switch, "field 'ivAudioSwitch' and method 'onClick'");
        // castView throws when the found view is not of the required class.
        target.ivAudioSwitch = Utils.castView(view, R.id.iv_audio_switch, "field 'ivAudioSwitch'", ESNewIconView.class);
        viewIvAudioSwitch = view;
        // After each accepted click, DebouncingOnClickListener ignores further clicks until the
        // main thread runs the re-enable step it posts, and this guard is shared by every such
        // listener. Accepted clicks go to target.onClick with the tapped view, so onClick must
        // tell the six views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for reading only; no listener is attached.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        viewIvPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_back, "field 'ivPlayBack' and method 'onClick'");
        target.ivPlayBack = Utils.castView(view, R.id.iv_play_back, "field 'ivPlayBack'", ESNewIconView.class);
        viewIvPlayBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_forward, "field 'ivPlayForward' and method 'onClick'");
        target.ivPlayForward = Utils.castView(view, R.id.iv_play_forward, "field 'ivPlayForward'", ESNewIconView.class);
        viewIvPlayForward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_mode, "field 'ivPlayMode' and method 'onClick'");
        target.ivPlayMode = Utils.castView(view, R.id.iv_play_mode, "field 'ivPlayMode'", ESNewIconView.class);
        viewIvPlayMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining fields are plain lookups typed by their field's class, with no listeners.
        target.rlAudioControllerPanel = Utils.findRequiredViewAsType(source, R.id.rl_audio_controller_panel, "field 'rlAudioControllerPanel'", RelativeLayout.class);
        target.rlAudioPanel = Utils.findRequiredViewAsType(source, R.id.rl_audio_panel, "field 'rlAudioPanel'", RelativeLayout.class);
        target.rlNoAudioDoc = Utils.findRequiredViewAsType(source, R.id.rl_no_audio_doc, "field 'rlNoAudioDoc'", RelativeLayout.class);
        target.sbControllerProgress = Utils.findRequiredViewAsType(source, R.id.sb_controller_progress, "field 'sbControllerProgress'", SeekBar.class);
        target.svAudioDocument = Utils.findRequiredViewAsType(source, R.id.sv_audio_document, "field 'svAudioDocument'", ScrollView.class);
        target.tvAudioDocument = Utils.findRequiredViewAsType(source, R.id.tv_audio_document, "field 'tvAudioDocument'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvFinishTask = Utils.findRequiredViewAsType(source, R.id.tv_finish_task, "field 'tvFinishTask'", TextView.class);
        // The speed text is the sixth view wired to target.onClick.
        view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed' and method 'onClick'");
        target.tvSpeed = Utils.castView(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        viewTvSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AudioDocumentActivity target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Released before the fields are cleared, so the binding holds no reference to the
        // activity afterwards.
        this.target = null;

        target.ivAudioSwitch = null;
        target.ivBack = null;
        target.ivPlay = null;
        target.ivPlayBack = null;
        target.ivPlayForward = null;
        target.ivPlayMode = null;
        target.rlAudioControllerPanel = null;
        target.rlAudioPanel = null;
        target.rlNoAudioDoc = null;
        target.sbControllerProgress = null;
        target.svAudioDocument = null;
        target.tvAudioDocument = null;
        target.tvEndTime = null;
        target.tvFinishTask = null;
        target.tvSpeed = null;
        target.tvStartTime = null;
        target.tvTitle = null;
        // Listeners are detached so the views stop calling into the released activity.
        viewIvPlayMode.setOnClickListener(null);
        viewIvPlayMode = null;
        viewIvPlayBack.setOnClickListener(null);
        viewIvPlayBack = null;
        viewIvPlay.setOnClickListener(null);
        viewIvPlay = null;
        viewIvPlayForward.setOnClickListener(null);
        viewIvPlayForward = null;
        viewTvSpeed.setOnClickListener(null);
        viewTvSpeed = null;
        viewIvAudioSwitch.setOnClickListener(null);
        viewIvAudioSwitch = null;
    }
}
