/*
 * Connects MyThreadFragment's fields to views in its layout by id and routes clicks on both type
 * tabs to onThreadTypeClick. Any missing view throws at bind time. unbind reverses this by nulling
 * the fields and removing the two click listeners.
 */
package com.weldemex.kuozhi.ui.study.thread.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;

public class MyThreadFragment_ViewBinding implements Unbinder {
  private MyThreadFragment target;

  /**
   * The tab views are also kept here so that unbind can still remove their listeners after it has
   * nulled the fragment's fields.
   */
  private View tvThreadPostView;
  private View tvThreadAnswerView;

  public MyThreadFragment_ViewBinding(final MyThreadFragment target, View source) {
    this.target = target;

    View view;
    target.rvThread = Utils.findRequiredViewAsType(source, R.id.rv_thread, "field 'rvThread'", RecyclerView.class);
    target.llThreadType = Utils.findRequiredView(source, R.id.ll_thread_type, "field 'llThreadType'");
    // A single lookup serves both the field and the click handler. The error text names both, so a
    // missing id shows what depends on it.
    view = Utils.findRequiredView(source, R.id.tv_thread_post, "field 'tvThreadPost' and method 'onThreadTypeClick'");
    target.tvThreadPost = Utils.castView(view, R.id.tv_thread_post, "field 'tvThreadPost'", TextView.class);
    tvThreadPostView = view;
    // DebouncingOnClickListener filters out rapid repeated taps before forwarding the tapped view
    // to onThreadTypeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onThreadTypeClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thread_answer, "field 'tvThreadAnswer' and method 'onThreadTypeClick'");
    target.tvThreadAnswer = Utils.castView(view, R.id.tv_thread_answer, "field 'tvThreadAnswer'", TextView.class);
    tvThreadAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onThreadTypeClick(clicked);
      }
    });
    target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
  }

  @Override
  public void unbind() {
    MyThreadFragment target = this.target;
    // As in the row binding, a second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvThread = null;
    target.llThreadType = null;
    target.tvThreadPost = null;
    target.tvThreadAnswer = null;
    target.xrefreshview = null;

    tvThreadPostView.setOnClickListener(null);
    tvThreadPostView = null;
    tvThreadAnswerView.setOnClickListener(null);
    tvThreadAnswerView = null;
  }
}
