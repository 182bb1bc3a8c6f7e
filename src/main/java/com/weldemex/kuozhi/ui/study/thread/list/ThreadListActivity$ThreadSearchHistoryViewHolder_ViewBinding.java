/*
 * Binds a search-history row's name text and delete icon into its holder, and clears them on
 * unbind. Both lookups are optional, so a layout without either id leaves that field null instead
 * of failing. Calling unbind twice throws.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class ThreadListActivity$ThreadSearchHistoryViewHolder_ViewBinding implements Unbinder {
  private ThreadListActivity.ThreadSearchHistoryViewHolder target;

  public ThreadListActivity$ThreadSearchHistoryViewHolder_ViewBinding(
      ThreadListActivity.ThreadSearchHistoryViewHolder target, View source) {
    this.target = target;

    // The optional lookup returns null for a missing id, so code using these fields must allow
    // null.
    target.tvHistoryItemName = Utils.findOptionalViewAsType(source, R.id.tv_history_item_name, "field 'tvHistoryItemName'", TextView.class);
    target.ivDelete = Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ESNewIconView.class);
  }

  @Override
  public void unbind() {
    ThreadListActivity.ThreadSearchHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHistoryItemName = null;
    target.ivDelete = null;
  }
}
