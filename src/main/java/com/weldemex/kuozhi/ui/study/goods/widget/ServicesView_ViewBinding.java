/*
 * Assigns ServicesView's ten bound fields from views looked up by id in a source view and sets
 * them back to null on unbind. The single-argument constructor searches the ServicesView itself.
 * Each lookup throws if the id is missing or the view is not of the expected class, so the
 * inflated layout must contain every id listed.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ServicesView_ViewBinding implements Unbinder {
  private ServicesView target;

  public ServicesView_ViewBinding(ServicesView target) {
    this(target, target);
  }

  public ServicesView_ViewBinding(ServicesView target, View source) {
    this.target = target;

    target.mTvCoursePlanName = Utils.findRequiredViewAsType(source, R.id.tv_course_plan_name, "field 'mTvCoursePlanName'", TextView.class);
    target.mRlSpecs = Utils.findRequiredViewAsType(source, R.id.rl_specs, "field 'mRlSpecs'", RelativeLayout.class);
    target.mTvUsageMode = Utils.findRequiredViewAsType(source, R.id.tv_usage_mode, "field 'mTvUsageMode'", TextView.class);
    target.mRlService = Utils.findRequiredViewAsType(source, R.id.rl_service, "field 'mRlService'", RelativeLayout.class);
    target.mLlItemService = Utils.findRequiredViewAsType(source, R.id.ll_item_service, "field 'mLlItemService'", LinearLayout.class);
    target.mRlVip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'mRlVip'", RelativeLayout.class);
    // The icon field is read from the id tv_vip_icon, so the layout element with that id must be
    // an ImageView or the lookup throws.
    target.mIvVipIcon = Utils.findRequiredViewAsType(source, R.id.tv_vip_icon, "field 'mIvVipIcon'", ImageView.class);
    target.mTvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'mTvVipName'", TextView.class);
    target.mRlCertificate = Utils.findRequiredViewAsType(source, R.id.rl_certificate, "field 'mRlCertificate'", RelativeLayout.class);
    target.mTvCertificateName = Utils.findRequiredViewAsType(source, R.id.tv_certificate_name, "field 'mTvCertificateName'", TextView.class);
  }

  @Override
  public void unbind() {
    ServicesView target = this.target;
    // unbind works once; after the first call has nulled target, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the view's references to its children after unbinding.
    target.mTvCoursePlanName = null;
    target.mRlSpecs = null;
    target.mTvUsageMode = null;
    target.mRlService = null;
    target.mLlItemService = null;
    target.mRlVip = null;
    target.mIvVipIcon = null;
    target.mTvVipName = null;
    target.mRlCertificate = null;
    target.mTvCertificateName = null;
  }
}
