/*
 * Connects a LoginActivity to the views in its layout. The constructor looks up each view by id,
 * stores it in the activity's field, and attaches listeners that forward text edits and clicks
 * back to the activity. Edits in the account and password boxes both go to
 * afterAccountTextChanged, and edits in the mobile and code boxes both go to
 * afterMobileTextChanged. Every clickable view goes to the single onClick(View), which must tell
 * them apart by the view passed in. Each view that gets a listener, and its watcher, is also kept
 * here so unbind() can detach exactly those listeners and clear the activity's fields; unbind()
 * may run only once.
 */
package com.weldemex.kuozhi.ui.user.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.user.login.widget.ESLoginTextSwitch;
import com.weldemex.kuozhi.ui.widget.ESClearEditText;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which sets it to null and uses that null to detect
   * a second call.
   */
  private LoginActivity target;

  private View view7f090071;

  /**
   * The watcher instance must be kept because removeTextChangedListener removes only the exact
   * object that was added. A new TextWatcher built in unbind() would leave this one attached.
   */
  private TextWatcher view7f090071TextWatcher;

  private View view7f09007b;

  private TextWatcher view7f09007bTextWatcher;

  private View view7f0900da;

  private View view7f090185;

  private View view7f090211;

  private View view7f090221;

  private View view7f090226;

  private View view7f090227;

  private View view7f090220;

  private View view7f09003b;

  private View view7f090145;

  private View view7f090057;

  private View view7f090053;

  private View view7f0900fd;

  private TextWatcher view7f0900fdTextWatcher;

  private View view7f0900a9;

  private TextWatcher view7f0900a9TextWatcher;

  private View view7f0903de;

  /**
   * This is the only reference to the back button, since the activity has no field for it; without
   * it, unbind() could not clear the button's click listener.
   */
  private View view7f090104;

  /**
   * Binds against the window's decor view, so each id is searched for across the whole window. The
   * activity's content view must already be set, or the first required lookup fails.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw instead of returning null when an id
   * is absent, and castView throws when the view is not of the declared class; the quoted
   * description string names the field and method in that error. A failure part way through leaves
   * the earlier fields set and the later ones untouched.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_account_name, "field 'etAccountName' and method 'afterAccountTextChanged'");
    target.etAccountName = Utils.castView(view, R.id.et_account_name, "field 'etAccountName'", ESClearEditText.class);
    view7f090071 = view;
    // Only afterTextChanged forwards anything, and the other two callbacks are empty, so the
    // activity hears about each edit once, after it has been applied.
    view7f090071TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterAccountTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f090071TextWatcher);
    // The password box reuses afterAccountTextChanged, so the activity gets the same callback for
    // either box. The callback receives only the Editable and does not say which of the two boxes
    // changed.
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'afterAccountTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", ESClearEditText.class);
    view7f09007b = view;
    view7f09007bTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterAccountTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09007bTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin' and method 'onClick'");
    target.tvAccountLogin = Utils.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'", ESConfirmButton.class);
    view7f0900da = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, so a
    // fast double tap on the login button reaches onClick once. Every click listener in this
    // constructor uses it and calls the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mobile_login, "field 'tvMobileLogin' and method 'onClick'");
    target.tvMobileLogin = Utils.castView(view, R.id.tv_mobile_login, "field 'tvMobileLogin'", ESConfirmButton.class);
    view7f090185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "field 'ivWeibo' and method 'onClick'");
    target.ivWeibo = Utils.castView(view, R.id.iv_weibo, "field 'ivWeibo'", ImageView.class);
    view7f090211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQQ' and method 'onClick'");
    target.ivQQ = Utils.castView(view, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    view7f090221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin' and method 'onClick'");
    target.ivWeixin = Utils.castView(view, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    view7f090226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_face, "field 'ivFace' and method 'onClick'");
    target.ivFace = Utils.castView(view, R.id.iv_face, "field 'ivFace'", ImageView.class);
    view7f090227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view7f090220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    view7f09003b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget, "field 'tvForgetPassword'", TextView.class);
    view7f090145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast and no listener, so any View subclass in the layout
    // satisfies it.
    target.mThirdPartyLoginLayout = Utils.findRequiredView(source, R.id.layout_third_party_login, "field 'mThirdPartyLoginLayout'");
    view = Utils.findRequiredView(source, R.id.lts_mobile_login, "field 'ltsMobileLogin' and method 'onClick'");
    target.ltsMobileLogin = Utils.castView(view, R.id.lts_mobile_login, "field 'ltsMobileLogin'", ESLoginTextSwitch.class);
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lts_account_login, "field 'ltsAccountLogin' and method 'onClick'");
    target.ltsAccountLogin = Utils.castView(view, R.id.lts_account_login, "field 'ltsAccountLogin'", ESLoginTextSwitch.class);
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType are found and cast in one step. No reference is kept
    // in this object because nothing is attached to them, so unbind() only nulls the activity's
    // field.
    target.rlLoginInfo = Utils.findRequiredViewAsType(source, R.id.rl_login_info, "field 'rlLoginInfo'", RelativeLayout.class);
    // The mobile box and the code box below are typed as plain EditText, unlike the account boxes,
    // and both feed afterMobileTextChanged.
    view = Utils.findRequiredView(source, R.id.et_mobile, "field 'etMobile' and method 'afterMobileTextChanged'");
    target.etMobile = Utils.castView(view, R.id.et_mobile, "field 'etMobile'", EditText.class);
    view7f0900fd = view;
    view7f0900fdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterMobileTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0900fdTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'afterMobileTextChanged'");
    target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
    view7f0900a9 = view;
    view7f0900a9TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterMobileTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0900a9TextWatcher);
    // The send-SMS label is clickable through the same onClick as the login buttons, so the
    // activity must check its id to react to it.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSendSms' and method 'onClick'");
    target.tvSendSms = Utils.castView(view, R.id.tv_send, "field 'tvSendSms'", TextView.class);
    view7f0903de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlMobileCode = Utils.findRequiredViewAsType(source, R.id.rl_mobile_code, "field 'rlMobileCode'", RelativeLayout.class);
    target.tvRegisterHint = Utils.findRequiredViewAsType(source, R.id.tv_register_hint, "field 'tvRegisterHint'", TextView.class);
    target.llPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'llPrivacy'", LinearLayout.class);
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", AppCompatCheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    // The back button is looked up only for its click; the description string names just the
    // method because there is no field to fill.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields first, then detaches every listener added in the constructor
   * and drops this object's own view and watcher references. A second call throws
   * IllegalStateException because the first call set target to null.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so if a later step throws, a repeat call still fails at the
    // check above and does not run the removals twice.
    this.target = null;

    target.etAccountName = null;
    target.etPassword = null;
    target.tvAccountLogin = null;
    target.tvMobileLogin = null;
    target.ivWeibo = null;
    target.ivQQ = null;
    target.ivWeixin = null;
    target.ivFace = null;
    target.tvMore = null;
    target.tvRegister = null;
    target.tvForgetPassword = null;
    target.mThirdPartyLoginLayout = null;
    target.ltsMobileLogin = null;
    target.ltsAccountLogin = null;
    target.rlLoginInfo = null;
    target.etMobile = null;
    target.etCode = null;
    target.tvSendSms = null;
    target.rlMobileCode = null;
    target.tvRegisterHint = null;
    target.llPrivacy = null;
    target.cbProtocol = null;
    target.tvProtocol = null;

    ((TextView) view7f090071).removeTextChangedListener(view7f090071TextWatcher);
    view7f090071TextWatcher = null;
    view7f090071 = null;
    ((TextView) view7f09007b).removeTextChangedListener(view7f09007bTextWatcher);
    view7f09007bTextWatcher = null;
    view7f09007b = null;
    // Setting the listener to null releases the anonymous listener, which holds the activity
    // through the captured final target.
    view7f0900da.setOnClickListener(null);
    view7f0900da = null;
    view7f090185.setOnClickListener(null);
    view7f090185 = null;
    view7f090211.setOnClickListener(null);
    view7f090211 = null;
    view7f090221.setOnClickListener(null);
    view7f090221 = null;
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
    view7f090227.setOnClickListener(null);
    view7f090227 = null;
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f09003b.setOnClickListener(null);
    view7f09003b = null;
    view7f090145.setOnClickListener(null);
    view7f090145 = null;
    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
    ((TextView) view7f0900fd).removeTextChangedListener(view7f0900fdTextWatcher);
    view7f0900fdTextWatcher = null;
    view7f0900fd = null;
    ((TextView) view7f0900a9).removeTextChangedListener(view7f0900a9TextWatcher);
    view7f0900a9TextWatcher = null;
    view7f0900a9 = null;
    view7f0903de.setOnClickListener(null);
    view7f0903de = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
  }
}
