/*
 * Finds the single RecyclerView of the cached-course screen by id, assigns it to the activity, and
 * clears that field again in unbind. unbind throws if it is called a second time.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class MineCourseCacheActivity_ViewBinding implements Unbinder {
  private MineCourseCacheActivity target;

  public MineCourseCacheActivity_ViewBinding(MineCourseCacheActivity target) {
    // Searches the whole window content, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MineCourseCacheActivity_ViewBinding(MineCourseCacheActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineCourseCacheActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
