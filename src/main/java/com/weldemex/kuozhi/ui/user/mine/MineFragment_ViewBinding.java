/*
 * Wires MineFragment's fields and click handlers to views found in a source view. The constructor
 * looks up each id once and casts it to the field's type where the fragment keeps a field. It then
 * attaches a debouncing listener that forwards to the matching handler, and also stores each view
 * that carries a listener. unbind nulls the fragment's fields, then detaches and drops every
 * stored listener, and a second call throws.
 */
package com.weldemex.kuozhi.ui.user.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private MineFragment target;

  /**
   * Kept so unbind can remove the listeners; four of these, from tvMoreInfo to llSettingAndHelp,
   * have no matching field in the fragment.
   */
  private View ivHeadClickView;
  private View tvVipInfoClickView;
  private View llExchangeCardVoucherClickView;
  private View llMyCertificateClickView;
  private View tvMoreInfoClickView;
  private View llMineCollectionClickView;
  private View llMineOrderClickView;
  private View llSettingAndHelpClickView;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the description names both, so an
    // error for a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onIvHeadClicked'");
    // castView checks the found view against RoundedImageView before the assignment.
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    ivHeadClickView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvHeadClicked();
      }
    });
    // Views without handlers are found and cast in a single call.
    target.tvNoLogin = Utils.findRequiredViewAsType(source, R.id.tvNoLogin, "field 'tvNoLogin'", TextView.class);
    // llUserInfo is a plain View field, so no cast is needed.
    target.llUserInfo = Utils.findRequiredView(source, R.id.llUserInfo, "field 'llUserInfo'");
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.llVipInfo = Utils.findRequiredViewAsType(source, R.id.llVipInfo, "field 'llVipInfo'", LinearLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvVipInfo, "field 'tvVipInfo' and method 'onTvVipInfoClicked'");
    target.tvVipInfo = Utils.castView(view, R.id.tvVipInfo, "field 'tvVipInfo'", TextView.class);
    tvVipInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvVipInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llExchangeCardVoucher, "field 'llExchangeCardVoucher' and method 'onLlExchangeCardVoucherClicked'");
    target.llExchangeCardVoucher = Utils.castView(view, R.id.llExchangeCardVoucher, "field 'llExchangeCardVoucher'", LinearLayout.class);
    llExchangeCardVoucherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlExchangeCardVoucherClicked();
      }
    });
    target.dividerExchangeCardVoucher = Utils.findRequiredView(source, R.id.dividerExchangeCardVoucher, "field 'dividerExchangeCardVoucher'");
    view = Utils.findRequiredView(source, R.id.llMyCertificate, "field 'llMyCertificate' and method 'onLlMyCertificateClicked'");
    target.llMyCertificate = Utils.castView(view, R.id.llMyCertificate, "field 'llMyCertificate'", LinearLayout.class);
    llMyCertificateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlMyCertificateClicked();
      }
    });
    target.dividerMyCertificate = Utils.findRequiredView(source, R.id.dividerMyCertificate, "field 'dividerMyCertificate'");
    // tvMoreInfo is looked up only for its click; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tvMoreInfo, "method 'onTvMoreInfoClicked'");
    tvMoreInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMoreInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMineCollection, "method 'onLlMineCollectionClicked'");
    llMineCollectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlMineCollectionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMineOrder, "method 'onLlMineOrderClicked'");
    llMineOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlMineOrderClicked();
      }
    });
    // The last listener; all eight click views are now stored for unbind.
    view = Utils.findRequiredView(source, R.id.llSettingAndHelp, "method 'onLlSettingAndHelpClicked'");
    llSettingAndHelpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlSettingAndHelpClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A repeat call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the view tree.
    target.ivHead = null;
    target.tvNoLogin = null;
    target.llUserInfo = null;
    target.tvUserName = null;
    target.llVipInfo = null;
    target.ivVip = null;
    target.tvVipInfo = null;
    target.llExchangeCardVoucher = null;
    target.dividerExchangeCardVoucher = null;
    target.llMyCertificate = null;
    target.dividerMyCertificate = null;

    // Each listener is removed before its field is nulled, since the anonymous listeners hold
    // target and would keep the fragment reachable from the views.
    ivHeadClickView.setOnClickListener(null);
    ivHeadClickView = null;
    tvVipInfoClickView.setOnClickListener(null);
    tvVipInfoClickView = null;
    llExchangeCardVoucherClickView.setOnClickListener(null);
    llExchangeCardVoucherClickView = null;
    llMyCertificateClickView.setOnClickListener(null);
    llMyCertificateClickView = null;
    tvMoreInfoClickView.setOnClickListener(null);
    tvMoreInfoClickView = null;
    llMineCollectionClickView.setOnClickListener(null);
    llMineCollectionClickView = null;
    llMineOrderClickView.setOnClickListener(null);
    llMineOrderClickView = null;
    llSettingAndHelpClickView.setOnClickListener(null);
    llSettingAndHelpClickView = null;
  }
}
