/*
 * Butter Knife binding for RegisterActivity8_2_35. The constructor looks up the phone field and
 * the next button in the given root view, stores them in the activity's fields, and routes
 * next-button clicks to the activity's onClick through a debouncing listener. unbind reverses this
 * and may run only once.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;

public class RegisterActivity8_2_35_ViewBinding implements Unbinder {
  private RegisterActivity8_2_35 target;

  private View tvNextView;

  public RegisterActivity8_2_35_ViewBinding(RegisterActivity8_2_35 target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity8_2_35_ViewBinding(final RegisterActivity8_2_35 target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etAccount'", ESClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", ESConfirmButton.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity8_2_35 target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.tvNext = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
