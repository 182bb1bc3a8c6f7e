/*
 * Looks up the join TextView of an MpQrCodeView by id and assigns it to mTvJoin; unbind clears it,
 * and a second unbind throws IllegalStateException because target is already null.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class MpQrCodeView_ViewBinding implements Unbinder {
  private MpQrCodeView target;

  public MpQrCodeView_ViewBinding(MpQrCodeView target) {
    this(target, target);
  }

  public MpQrCodeView_ViewBinding(MpQrCodeView target, View source) {
    this.target = target;

    target.mTvJoin = Utils.findRequiredViewAsType(source, R.id.tv_mp_qr_code_join, "field 'mTvJoin'", TextView.class);
  }

  @Override
  public void unbind() {
    MpQrCodeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvJoin = null;
  }
}
