/*
 * Fills six view fields of the video post holder from the row view: the avatar, the author and
 * time labels, the video container, the play button and the enclosing video layout. The superclass
 * constructor binds the shared post views first. unbind reverses this by detaching the holder,
 * clearing those six fields and then letting the superclass clear its own.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ThreadDetailActivity$ThreadPostVideoViewHolder_ViewBinding extends ThreadDetailActivity$ThreadPostViewHolder_ViewBinding {
  private ThreadDetailActivity.ThreadPostVideoViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostVideoViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostVideoViewHolder target,
      View source) {
    // The superclass binding runs first, so a missing shared view fails before any video field is
    // assigned.
    super(target, source);

    this.target = target;

    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvThreadPostAuthor = Utils.findRequiredViewAsType(source, R.id.tv_thread_post_author, "field 'tvThreadPostAuthor'", TextView.class);
    target.tvThreadPostTime = Utils.findRequiredViewAsType(source, R.id.tv_thread_post_time, "field 'tvThreadPostTime'", TextView.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'flVideoContainer'", FrameLayout.class);
    target.ivPlayButton = Utils.findRequiredViewAsType(source, R.id.iv_play_button, "field 'ivPlayButton'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.tvThreadPostAuthor = null;
    target.tvThreadPostTime = null;
    target.flVideoContainer = null;
    target.ivPlayButton = null;
    target.rlVideo = null;

    // Delegating last makes teardown mirror construction: the subclass fields are cleared first
    // and the base fields after.
    super.unbind();
  }
}
