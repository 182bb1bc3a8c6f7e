/*
 * Binds the text view of a multi post row after the base binding fills the shared header views;
 * unbind clears it and then hands off to the base unbind.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadDetailReplayAdapter$MultiViewHolder_ViewBinding extends ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding {
  private ThreadDetailReplayAdapter.MultiViewHolder target;

  public ThreadDetailReplayAdapter$MultiViewHolder_ViewBinding(ThreadDetailReplayAdapter.MultiViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.MultiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind throw instead of running
    // twice.
    this.target = null;

    target.tvText = null;

    super.unbind();
  }
}
