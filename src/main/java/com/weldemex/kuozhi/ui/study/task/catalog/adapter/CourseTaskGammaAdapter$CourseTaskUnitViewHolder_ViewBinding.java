/*
 * Binds a unit row holder to its title text and root layout, both found under the source view.
 * unbind drops both references so the holder no longer keeps the views, and it may run only once.
 */
package com.weldemex.kuozhi.ui.study.task.catalog.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class CourseTaskGammaAdapter$CourseTaskUnitViewHolder_ViewBinding implements Unbinder {
  private CourseTaskGammaAdapter.CourseTaskUnitViewHolder target;

  public CourseTaskGammaAdapter$CourseTaskUnitViewHolder_ViewBinding(
      CourseTaskGammaAdapter.CourseTaskUnitViewHolder target, View source) {
    this.target = target;

    target.unitTitle = Utils.findRequiredViewAsType(source, R.id.tv_unit_title, "field 'unitTitle'", TextView.class);
    // Unlike unitTitle, rootView is taken as a plain View with no type check.
    target.rootView = Utils.findRequiredView(source, R.id.ll_unit_root, "field 'rootView'");
  }

  @Override
  public void unbind() {
    CourseTaskGammaAdapter.CourseTaskUnitViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unitTitle = null;
    target.rootView = null;
  }
}
