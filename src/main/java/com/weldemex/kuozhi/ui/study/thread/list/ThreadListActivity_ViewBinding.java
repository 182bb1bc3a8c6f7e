/*
 * Connects the thread list screen to its layout: search bar and input, thread list with
 * pull-to-refresh, search history panel, and loading layout. Five of these views also get click
 * handlers that forward to the activity's onPostClick, onClearSearchHistory, onSearchCancelClick,
 * onTextClearClick and onSearchResultBack. Every lookup is required, so a layout missing any id
 * fails during construction, with the field name in the message. unbind nulls the activity's
 * fields, detaches the five click listeners and drops the stored views. It may run only once.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class ThreadListActivity_ViewBinding implements Unbinder {
  private ThreadListActivity target;

  /**
   * These five stored views are kept only so unbind can remove their click listeners after the
   * activity's own fields are cleared.
   */
  private View postThreadView;

  private View clearHistoryView;

  private View searchCancelView;

  private View clearView;

  private View searchResultBackView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public ThreadListActivity_ViewBinding(ThreadListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThreadListActivity_ViewBinding(final ThreadListActivity target, View source) {
    this.target = target;

    View view;
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.etSearchThread = Utils.findRequiredViewAsType(source, R.id.et_search_thread, "field 'etSearchThread'", AutoCompleteTextView.class);
    // The description names both the field and the method, so a missing view reports which binding
    // needed it. castView then checks that the found view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_post_thread, "field 'llPostThreadBtn' and method 'onPostClick'");
    target.llPostThreadBtn = Utils.castView(view, R.id.ll_post_thread, "field 'llPostThreadBtn'", LinearLayout.class);
    postThreadView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one finishes
    // dispatching, so fast double taps call onPostClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClick(p0);
      }
    });
    target.rvThreadList = Utils.findRequiredViewAsType(source, R.id.rv_thread_list, "field 'rvThreadList'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_history_clear, "field 'tvClearHistory' and method 'onClearSearchHistory'");
    target.tvClearHistory = Utils.castView(view, R.id.tv_history_clear, "field 'tvClearHistory'", TextView.class);
    clearHistoryView = view;
    // Clicks on the history clear text reach onClearSearchHistory on the same debounced path.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearSearchHistory(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onSearchCancelClick'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCancelClick(p0);
      }
    });
    target.rlSearchEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_edit_layout, "field 'rlSearchEditLayout'", RelativeLayout.class);
    // The clear icon is both stored on the activity and wired to onTextClearClick.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onTextClearClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextClearClick(p0);
      }
    });
    target.tvSearchHistoryText = Utils.findRequiredViewAsType(source, R.id.tv_search_history_text, "field 'tvSearchHistoryText'", TextView.class);
    // The back icon in the search result view is typed as the app's own icon view, and the cast
    // fails if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.iv_search_result_back, "field 'ivSearchResultBack' and method 'onSearchResultBack'");
    target.ivSearchResultBack = Utils.castView(view, R.id.iv_search_result_back, "field 'ivSearchResultBack'", ESNewIconView.class);
    searchResultBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchResultBack(p0);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ESContentLoadingLayout.class);
  }

  @Override
  public void unbind() {
    ThreadListActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSearch = null;
    target.etSearchThread = null;
    target.llPostThreadBtn = null;
    target.rvThreadList = null;
    target.xRefreshView = null;
    target.llHistory = null;
    target.rvHistory = null;
    target.tvClearHistory = null;
    target.tvSearchCancel = null;
    target.rlSearchEditLayout = null;
    target.ivClear = null;
    target.tvSearchHistoryText = null;
    target.ivSearchResultBack = null;
    target.loading = null;

    // Listeners are removed through the stored views because the activity fields above are already
    // null, and without this the anonymous listeners would keep the activity reachable from the
    // views.
    postThreadView.setOnClickListener(null);
    postThreadView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    searchResultBackView.setOnClickListener(null);
    searchResultBackView = null;
  }
}
