/*
 * Binds the rounded image view of an image post row on top of the shared header views, and clears
 * it before the base unbind clears those.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ThreadDetailReplayAdapter$ImageViewHolder_ViewBinding extends ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding {
  private ThreadDetailReplayAdapter.ImageViewHolder target;

  public ThreadDetailReplayAdapter$ImageViewHolder_ViewBinding(ThreadDetailReplayAdapter.ImageViewHolder target,
      View source) {
    // The super call runs first and fills the header fields, so a layout missing any of them fails
    // before the image lookup.
    super(target, source);
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;

    super.unbind();
  }
}
