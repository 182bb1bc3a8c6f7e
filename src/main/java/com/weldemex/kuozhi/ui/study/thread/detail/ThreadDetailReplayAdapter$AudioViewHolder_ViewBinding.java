/*
 * Binds the audio holder's length text and voice icon from its row view once the base binding has
 * filled the shared header views, and clears them again on unbind.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadDetailReplayAdapter$AudioViewHolder_ViewBinding extends ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding {
  private ThreadDetailReplayAdapter.AudioViewHolder target;

  public ThreadDetailReplayAdapter$AudioViewHolder_ViewBinding(ThreadDetailReplayAdapter.AudioViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type; the quoted field
    // name is used in that error.
    target.tvAudioLength = Utils.findRequiredViewAsType(source, R.id.tv_audio_length, "field 'tvAudioLength'", TextView.class);
    target.ivVoicePlayAnim = Utils.findRequiredViewAsType(source, R.id.iv_voice_play_anim, "field 'ivVoicePlayAnim'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.AudioViewHolder target = this.target;
    // A second unbind fails here, because the first call nulled target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioLength = null;
    target.ivVoicePlayAnim = null;

    // Own fields are cleared first, then the base unbind clears the shared header fields.
    super.unbind();
  }
}
