/*
 * Binds the activity's title, content and QR image views to its fields by id, looking them up in
 * the window's decor view, and clears the fields again on unbind.
 */
package com.weldemex.kuozhi.ui.study.goods.mpQrCode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class MpQrCodeActivity_ViewBinding implements Unbinder {
  private MpQrCodeActivity target;

  public MpQrCodeActivity_ViewBinding(MpQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MpQrCodeActivity_ViewBinding(MpQrCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    MpQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mIvQrCode = null;
  }
}
