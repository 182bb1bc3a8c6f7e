/*
 * Looks up the empty-state text view under the source view and assigns it to the holder's tvEmpty
 * field. unbind later clears that reference, and it can run only once, because a second call
 * throws.
 */
package com.weldemex.kuozhi.ui.study.task.catalog.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class CourseTaskGammaAdapter$CourseTaskEmptyHolder_ViewBinding implements Unbinder {
  private CourseTaskGammaAdapter.CourseTaskEmptyHolder target;

  public CourseTaskGammaAdapter$CourseTaskEmptyHolder_ViewBinding(
      CourseTaskGammaAdapter.CourseTaskEmptyHolder target, View source) {
    this.target = target;

    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseTaskGammaAdapter.CourseTaskEmptyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind call reach the exception above.
    this.target = null;

    target.tvEmpty = null;
  }
}
