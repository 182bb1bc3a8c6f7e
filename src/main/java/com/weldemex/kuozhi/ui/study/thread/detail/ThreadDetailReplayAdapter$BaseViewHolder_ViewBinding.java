/*
 * Looks up the five views that every thread-post row shares (time, avatar, nickname, container and
 * status) in a row's view and stores them on the holder. Unbind nulls them once, so the holder
 * stops referencing the views. Subclass bindings call this constructor before their own lookups
 * and this unbind after clearing their own fields.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.imserver.ui.view.MessageStatusView;

public class ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private ThreadDetailReplayAdapter.BaseViewHolder target;

  public ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding(ThreadDetailReplayAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the inflated layout or the view is of
    // another type; the quoted field name goes into that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'tvAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", ViewGroup.class);
    target.tvErrorStatus = Utils.findRequiredViewAsType(source, R.id.tv_error_status, "field 'tvErrorStatus'", MessageStatusView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.BaseViewHolder target = this.target;
    // Guards against a second unbind: target is set to null right after this check, so only the
    // first call clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvAvatar = null;
    target.tvNickname = null;
    target.flContainer = null;
    target.tvErrorStatus = null;
  }
}
