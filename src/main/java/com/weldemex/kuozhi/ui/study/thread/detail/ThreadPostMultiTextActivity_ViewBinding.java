/*
 * Finds the activity's single text view by id under a root view and clears the field again on
 * unbind. The one-argument constructor uses the window's decor view as that root, so
 * setContentView must already have run.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadPostMultiTextActivity_ViewBinding implements Unbinder {
  private ThreadPostMultiTextActivity target;

  public ThreadPostMultiTextActivity_ViewBinding(ThreadPostMultiTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThreadPostMultiTextActivity_ViewBinding(ThreadPostMultiTextActivity target, View source) {
    this.target = target;

    target.tvThreadPostMultiText = Utils.findRequiredViewAsType(source, R.id.tv_thread_post_multi_text, "field 'tvThreadPostMultiText'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadPostMultiTextActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvThreadPostMultiText = null;
  }
}
