/*
 * Fills a thread row holder with its avatar, author, content, post time and reply count views, and
 * clears all five on unbind. Every lookup is optional, so a row layout missing one of these ids
 * still binds and leaves that field null.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadListActivity$ThreadViewHolder_ViewBinding implements Unbinder {
  private ThreadListActivity.ThreadViewHolder target;

  public ThreadListActivity$ThreadViewHolder_ViewBinding(ThreadListActivity.ThreadViewHolder target,
      View source) {
    this.target = target;

    // The avatar is typed only as ImageView here, so any ImageView subclass in the layout
    // satisfies the cast.
    target.rivAvatar = Utils.findOptionalViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", ImageView.class);
    target.tvAuthor = Utils.findOptionalViewAsType(source, R.id.tv_thread_author, "field 'tvAuthor'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_thread_content, "field 'tvContent'", TextView.class);
    target.tvPostTime = Utils.findOptionalViewAsType(source, R.id.tv_thread_create_time, "field 'tvPostTime'", TextView.class);
    target.tvReplaySum = Utils.findOptionalViewAsType(source, R.id.tv_replay_sum, "field 'tvReplaySum'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadListActivity.ThreadViewHolder target = this.target;
    // The guard makes unbind single-use. The first call drops the holder reference so the binding
    // no longer keeps the row alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.tvAuthor = null;
    target.tvContent = null;
    target.tvPostTime = null;
    target.tvReplaySum = null;
  }
}
