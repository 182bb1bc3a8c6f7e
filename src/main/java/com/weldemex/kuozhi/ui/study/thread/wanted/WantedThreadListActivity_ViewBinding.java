/*
 * Binds the activity's list, refresh view and bottom layout by id, and sends clicks on that layout
 * to the activity's onClick through a debouncing listener. unbind nulls the fields, detaches the
 * listener and may run only once.
 */
package com.weldemex.kuozhi.ui.study.thread.wanted;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;

public class WantedThreadListActivity_ViewBinding implements Unbinder {
  private WantedThreadListActivity target;

  /**
   * The clicked view is kept so that unbind can remove its listener.
   */
  private View view7f090500;

  @UiThread
  public WantedThreadListActivity_ViewBinding(WantedThreadListActivity target) {
    // The window's decor view is the lookup root, so this constructor only works after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WantedThreadListActivity_ViewBinding(final WantedThreadListActivity target, View source) {
    this.target = target;

    View view;
    target.rvWantedThreadList = Utils.findRequiredViewAsType(source, R.id.rv_wanted_thread_list, "field 'rvWantedThreadList'", RecyclerView.class);
    target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
    // A required lookup throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.rl_thread_post_scroll_to_top, "field 'rlThreadPost' and method 'onClick'");
    target.rlThreadPost = Utils.castView(view, R.id.rl_thread_post_scroll_to_top, "field 'rlThreadPost'", RelativeLayout.class);
    view7f090500 = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps finishes the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WantedThreadListActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWantedThreadList = null;
    target.xrefreshview = null;
    target.rlThreadPost = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f090500.setOnClickListener(null);
    view7f090500 = null;
  }
}
