/*
 * Attaches the container of a post's images to the image holder after the superclass constructor
 * binds the shared post views, and detaches it on unbind.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadDetailActivity$ThreadPostImageViewHolder_ViewBinding extends ThreadDetailActivity$ThreadPostViewHolder_ViewBinding {
  private ThreadDetailActivity.ThreadPostImageViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostImageViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostImageViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.llPostImages = Utils.findRequiredViewAsType(source, R.id.ll_post_images, "field 'llPostImages'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostImageViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the field is cleared before
    // any view reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPostImages = null;

    super.unbind();
  }
}
