/*
 * Wires InputAccountActivity's four bound views and two click handlers from a view tree, and
 * undoes the wiring in unbind. Each lookup is required, so a layout missing one of these ids fails
 * at bind time rather than leaving a null field. Click handlers use DebouncingOnClickListener,
 * which drops a second click arriving before the first has been handled. The binder keeps its own
 * references to the clickable views so that unbind can detach their listeners after the activity's
 * fields are cleared.
 */
package com.weldemex.kuozhi.ui.user.face;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class InputAccountActivity_ViewBinding implements Unbinder {
  private InputAccountActivity target;

  private View ivUserDropView;
  private View btnLoginView;

  public InputAccountActivity_ViewBinding(InputAccountActivity target) {
    // With no source given, views are searched in the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InputAccountActivity_ViewBinding(final InputAccountActivity target, View source) {
    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", ESClearEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_user_drop, "field 'ivUserDrop' and method 'onDropListClick'");
    target.ivUserDrop = Utils.castView(view, R.id.iv_user_drop, "field 'ivUserDrop'", ESNewIconView.class);
    ivUserDropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDropListClick(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ESClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onNextClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", ESConfirmButton.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputAccountActivity target = this.target;
    // The cleared target marks this binder as used up, so a second unbind throws instead of
    // touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.ivUserDrop = null;
    target.etPassword = null;
    target.btnLogin = null;

    ivUserDropView.setOnClickListener(null);
    ivUserDropView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
