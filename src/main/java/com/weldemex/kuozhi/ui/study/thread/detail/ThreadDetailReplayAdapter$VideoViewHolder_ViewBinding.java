/*
 * Binds the three video views of a reply row's video holder on top of the bindings the parent
 * class makes for the shared holder fields, and clears them again on unbind. The constructor calls
 * super first, so the base fields are bound before the video ones. Unbind nulls its own fields
 * before delegating to the parent.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadDetailReplayAdapter$VideoViewHolder_ViewBinding extends ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding {
  private ThreadDetailReplayAdapter.VideoViewHolder target;

  public ThreadDetailReplayAdapter$VideoViewHolder_ViewBinding(ThreadDetailReplayAdapter.VideoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given type, and the quoted text names the field in that error.
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_play_button, "field 'ivPlayBtn'", ImageView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.VideoViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoCover = null;
    target.ivPlayBtn = null;
    target.tvVideoDuration = null;

    super.unbind();
  }
}
