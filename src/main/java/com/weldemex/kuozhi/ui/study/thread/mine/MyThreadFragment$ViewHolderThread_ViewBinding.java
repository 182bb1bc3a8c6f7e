/*
 * Binds the four TextViews of one thread-list row onto a ViewHolderThread by view id, and clears
 * those fields again on unbind.
 */
package com.weldemex.kuozhi.ui.study.thread.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class MyThreadFragment$ViewHolderThread_ViewBinding implements Unbinder {
  private MyThreadFragment.ViewHolderThread target;

  public MyThreadFragment$ViewHolderThread_ViewBinding(MyThreadFragment.ViewHolderThread target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is not a
    // TextView, so a broken row layout fails when the holder is created rather than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
  }

  @Override
  public void unbind() {
    MyThreadFragment.ViewHolderThread target = this.target;
    // Unbinding may happen only once: the first call nulls target, so a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCourseName = null;
    target.tvTime = null;
    target.tvUnread = null;
  }
}
