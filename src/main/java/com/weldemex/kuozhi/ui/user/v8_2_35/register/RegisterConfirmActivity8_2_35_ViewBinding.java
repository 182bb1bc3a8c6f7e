/*
 * Butter Knife binding for RegisterConfirmActivity8_2_35. The constructor finds eight views by id
 * in the given root and writes them into the activity's fields. It gives the send and confirm
 * buttons debouncing click listeners that both call the activity's single onClick, which tells
 * them apart by id. Only those two views are kept in fields here, so unbind can detach their
 * listeners after clearing all eight activity fields.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;

public class RegisterConfirmActivity8_2_35_ViewBinding implements Unbinder {
  private RegisterConfirmActivity8_2_35 target;

  private View tvSendView;

  private View tvConfirmView;

  public RegisterConfirmActivity8_2_35_ViewBinding(RegisterConfirmActivity8_2_35 target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterConfirmActivity8_2_35_ViewBinding(final RegisterConfirmActivity8_2_35 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ESClearEditText.class);
    target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", ESClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", AppCompatCheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.cbPwdSwitch = Utils.findRequiredViewAsType(source, R.id.cb_pwd_switch, "field 'cbPwdSwitch'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", ESConfirmButton.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterConfirmActivity8_2_35 target = this.target;
    // Calling unbind twice fails here, because target is cleared before the fields and the check
    // trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShow = null;
    target.etPwd = null;
    target.etAuth = null;
    target.tvSend = null;
    target.cbProtocol = null;
    target.tvProtocol = null;
    target.cbPwdSwitch = null;
    target.tvConfirm = null;

    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
