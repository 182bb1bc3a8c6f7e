/*
 * Wires a search keyword match row to its view. The constructor looks up the keyword TextView and
 * fails if it is absent. unbind clears that field and can run only once.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadListActivity$SearchKeywordMatchViewHolder_ViewBinding implements Unbinder {
  private ThreadListActivity.SearchKeywordMatchViewHolder target;

  public ThreadListActivity$SearchKeywordMatchViewHolder_ViewBinding(
      ThreadListActivity.SearchKeywordMatchViewHolder target, View source) {
    this.target = target;

    target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadListActivity.SearchKeywordMatchViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKeyword = null;
  }
}
