/*
 * Binds the dialog's list, submit button and bottom menu from its inflated view and routes submit
 * taps to onTvSubmitClicked; unbind reverses this.
 */
package com.weldemex.kuozhi.ui.user.infocollect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class UserInfoCollectDialog_ViewBinding implements Unbinder {
  private UserInfoCollectDialog target;

  private View tvSubmitView;

  public UserInfoCollectDialog_ViewBinding(UserInfoCollectDialog target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onTvSubmitClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // ButterKnife's debouncing listener ignores a tap that follows too closely after another, so a
    // quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSubmitClicked();
      }
    });
    target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.llBottomMenu, "field 'llBottomMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoCollectDialog target = this.target;
    // A second unbind throws, because the first clears the target; the click listener is removed
    // so the button no longer calls into the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvSubmit = null;
    target.llBottomMenu = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
