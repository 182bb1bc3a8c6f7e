/*
 * Assigns the switch's text view and underline from a source view, failing if either id is absent;
 * unbind clears both fields.
 */
package com.weldemex.kuozhi.ui.user.login.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ESLoginTextSwitch_ViewBinding implements Unbinder {
  private ESLoginTextSwitch target;

  public ESLoginTextSwitch_ViewBinding(ESLoginTextSwitch target) {
    // The switch is its own view root, so it serves as both target and source.
    this(target, target);
  }

  public ESLoginTextSwitch_ViewBinding(ESLoginTextSwitch target, View source) {
    this.target = target;

    target.tvSwitchText = Utils.findRequiredViewAsType(source, R.id.tv_switch_text, "field 'tvSwitchText'", TextView.class);
    target.vSwitchUnderline = Utils.findRequiredView(source, R.id.v_switch_underline, "field 'vSwitchUnderline'");
  }

  @Override
  public void unbind() {
    ESLoginTextSwitch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the exception above.
    this.target = null;

    target.tvSwitchText = null;
    target.vSwitchUnderline = null;
  }
}
