/*
 * Fills a thread post row's avatar, author, time and content view fields from a source view, and
 * later nulls them. Each lookup is optional, so a layout lacking one of these ids leaves that
 * field null instead of failing; unbind may succeed only once per instance.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ThreadDetailActivity$ThreadPostViewHolder_ViewBinding implements Unbinder {
  private ThreadDetailActivity.ThreadPostViewHolder target;

  public ThreadDetailActivity$ThreadPostViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostViewHolder target,
      View source) {
    this.target = target;

    // findOptionalViewAsType yields null when source has no view with this id, so callers must
    // null-check these fields.
    target.rivAvatar = Utils.findOptionalViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvThreadPostAuthor = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_author, "field 'tvThreadPostAuthor'", TextView.class);
    target.tvThreadPostTime = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_time, "field 'tvThreadPostTime'", TextView.class);
    target.tvThreadPostContent = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_content, "field 'tvThreadPostContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostViewHolder target = this.target;
    // The first unbind sets target to null, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.tvThreadPostAuthor = null;
    target.tvThreadPostTime = null;
    target.tvThreadPostContent = null;
  }
}
