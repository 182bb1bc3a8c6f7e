/*
 * Binds MyCertificateDetailActivity's view fields to the views in its layout and sends clicks on
 * the save text to the activity's onViewClicked. The constructor finds each view by id under the
 * given root, stores it in the target, and keeps the save view so unbind can detach its listener.
 * unbind nulls every bound field and works only once per binding.
 */
package com.weldemex.kuozhi.ui.certificate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyCertificateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings were already released.
   */
  private MyCertificateDetailActivity target;

  /**
   * Kept apart from target.tvSave so the click listener can still be removed after the target's
   * fields are nulled.
   */
  private View tvSaveView;

  public MyCertificateDetailActivity_ViewBinding(MyCertificateDetailActivity target) {
    // Searches from the window's decor view, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MyCertificateDetailActivity_ViewBinding(final MyCertificateDetailActivity target,
      View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvCertificateInfoName = Utils.findRequiredViewAsType(source, R.id.tvCertificateInfoName, "field 'tvCertificateInfoName'", TextView.class);
    target.tvCertificateInfoNo = Utils.findRequiredViewAsType(source, R.id.tvCertificateInfoNo, "field 'tvCertificateInfoNo'", TextView.class);
    target.tvCertificateInfoCollectTime = Utils.findRequiredViewAsType(source, R.id.tvCertificateInfoCollectTime, "field 'tvCertificateInfoCollectTime'", TextView.class);
    target.tvCertificateInfoEffectiveTime = Utils.findRequiredViewAsType(source, R.id.tvCertificateInfoEffectiveTime, "field 'tvCertificateInfoEffectiveTime'", TextView.class);
    target.tvCertificateInfoStatus = Utils.findRequiredViewAsType(source, R.id.tvCertificateInfoStatus, "field 'tvCertificateInfoStatus'", TextView.class);
    target.ivCertificateInfoQr = Utils.findRequiredViewAsType(source, R.id.ivCertificateInfoQr, "field 'ivCertificateInfoQr'", ImageView.class);
    target.tvCertificateLoadStatus = Utils.findRequiredViewAsType(source, R.id.tvCertificateLoadStatus, "field 'tvCertificateLoadStatus'", TextView.class);
    target.ivCertificate = Utils.findRequiredViewAsType(source, R.id.ivCertificate, "field 'ivCertificate'", ImageView.class);
    // Found first as a plain View because the same view is both a field and the click source; the
    // typed cast follows.
    View view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyCertificateDetailActivity target = this.target;
    // A second call to unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvUserName = null;
    target.tvCertificateInfoName = null;
    target.tvCertificateInfoNo = null;
    target.tvCertificateInfoCollectTime = null;
    target.tvCertificateInfoEffectiveTime = null;
    target.tvCertificateInfoStatus = null;
    target.ivCertificateInfoQr = null;
    target.tvCertificateLoadStatus = null;
    target.ivCertificate = null;
    target.tvSave = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
