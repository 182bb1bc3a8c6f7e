/*
 * Looks up the grid cell's image, close icon and "+" panel by id in the given cell view and stores
 * them on the holder. Each lookup fails if the view is missing or has another type, and unbind
 * clears the three fields.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadPostActivity$GridImageHolder_ViewBinding implements Unbinder {
  private ThreadPostActivity.GridImageHolder target;

  public ThreadPostActivity$GridImageHolder_ViewBinding(ThreadPostActivity.GridImageHolder target,
      View source) {
    this.target = target;

    target.ivSelectedImage = Utils.findRequiredViewAsType(source, R.id.iv_selected_image, "field 'ivSelectedImage'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlSelectMulti = Utils.findRequiredViewAsType(source, R.id.rl_select_multi, "field 'rlSelectMulti'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ThreadPostActivity.GridImageHolder target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelectedImage = null;
    target.ivClose = null;
    target.rlSelectMulti = null;
  }
}
