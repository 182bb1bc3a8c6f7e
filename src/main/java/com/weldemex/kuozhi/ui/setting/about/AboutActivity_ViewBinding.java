/*
 * Binds AboutActivity's two views by id and forwards clicks on the two rows to its onClick, then
 * undoes all of this in unbind.
 */
package com.weldemex.kuozhi.ui.setting.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The row views are kept so that unbind can detach their listeners.
   */
  private View viewAboutSchool;

  private View viewUpdate;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvCheckUpdate = Utils.findRequiredViewAsType(source, R.id.tv_check_update, "field 'tvCheckUpdate'", TextView.class);
    target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.iv_update, "field 'ivUpdate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_about_school, "method 'onClick'");
    viewAboutSchool = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick. doClick hands
    // the view to onClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of silently passing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckUpdate = null;
    target.ivUpdate = null;

    viewAboutSchool.setOnClickListener(null);
    viewAboutSchool = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
