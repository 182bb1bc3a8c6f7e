/*
 * Binds DetailView's list field by id, using the view itself as the search root, and sets the
 * field back to null on unbind.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class DetailView_ViewBinding implements Unbinder {
  private DetailView target;

  public DetailView_ViewBinding(DetailView target) {
    this(target, target);
  }

  public DetailView_ViewBinding(DetailView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DetailView target = this.target;
    // A second unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
