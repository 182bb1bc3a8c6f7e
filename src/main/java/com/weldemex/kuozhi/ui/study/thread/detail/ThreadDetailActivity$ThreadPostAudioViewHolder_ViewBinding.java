/*
 * Binds the audio post holder's animation view and length text from the row view onto the holder's
 * fields, after the base post binding has run, and clears them again on unbind.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.R;

public class ThreadDetailActivity$ThreadPostAudioViewHolder_ViewBinding extends ThreadDetailActivity$ThreadPostViewHolder_ViewBinding {
  private ThreadDetailActivity.ThreadPostAudioViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostAudioViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostAudioViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is absent from source or the view is not of the stated class,
    // so the row layout must contain both views.
    target.ivThreadPostAudio = Utils.findRequiredViewAsType(source, R.id.iv_thread_post_audio, "field 'ivThreadPostAudio'", LottieAnimationView.class);
    target.tvAudioLength = Utils.findRequiredViewAsType(source, R.id.iv_audio_length, "field 'tvAudioLength'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostAudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThreadPostAudio = null;
    target.tvAudioLength = null;

    super.unbind();
  }
}
