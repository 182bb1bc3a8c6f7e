/*
 * Fills a goods detail panel from the selected specs of a Goods: the specs picker row, the usage
 * validity line, service tags, a VIP level row and a certificate row. setData stores the goods and
 * then runs the five section setters in order, and each setter reads mGoods.getSelectedSpecs(), so
 * a selected specs must exist before the call. The certificate name arrives asynchronously from
 * ICertificateService. onFinishInflate binds the views and wires taps on the plan name to the
 * listener passed to setSelectCoursePlanListener.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsType;
import com.weldemex.kuozhi.bean.study.goods.Specs;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.certificate.service.CertificateServiceImpl;
import com.weldemex.kuozhi.module.certificate.service.ICertificateService;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.certificate.CourseCertificateActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.List;

import utils.GlideApp;

public class ServicesView extends LinearLayout {

    @BindView(R.id.tv_course_plan_name)
    TextView mTvCoursePlanName;
    @BindView(R.id.rl_specs)
    RelativeLayout mRlSpecs;
    @BindView(R.id.tv_usage_mode)
    TextView mTvUsageMode;
    @BindView(R.id.rl_service)
    RelativeLayout mRlService;
    @BindView(R.id.ll_item_service)
    LinearLayout mLlItemService;
    @BindView(R.id.rl_vip)
    RelativeLayout mRlVip;
    @BindView(R.id.tv_vip_icon)
    ImageView mIvVipIcon;
    @BindView(R.id.tv_vip_name)
    TextView mTvVipName;
    @BindView(R.id.rl_certificate)
    RelativeLayout mRlCertificate;
    @BindView(R.id.tv_certificate_name)
    TextView mTvCertificateName;
    private Context mContext;
    private Goods mGoods;
    /**
     * Set through setSelectCoursePlanListener; while null, taps on the plan name do nothing.
     */
    private OnClickListener mOnClickListener;
    /**
     * Each view instance creates its own service, and only setCertificateView uses it.
     */
    private ICertificateService mCertificateService = new CertificateServiceImpl();

    public ServicesView(Context context) {
        this(context, null);
    }

    public ServicesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The lambda reads mOnClickListener at click time, so a listener set after inflation still
        // takes effect.
        mTvCoursePlanName.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        });
    }

    /**
     * Can be called again when the selected specs changes, because each section setter rebuilds
     * its own row from the current mGoods.
     */
    public void setData(Goods goods) {
        mGoods = goods;
        setSelectSpecsTitle();
        setValidateView();
        setServiceView();
        setVipView();
        setCertificateView();
    }

    private void setCertificateView() {
        // Hidden first so the row stays gone when the specs has no certificate.
        mRlCertificate.setVisibility(View.GONE);
        Specs specs = mGoods.getSelectedSpecs();
        if (specs.isHasCertificate()) {
            mRlCertificate.setVisibility(View.VISIBLE);
            // Requests certificates for the specs' target id, passing the goods type's enum name
            // in lower case (CLASSROOM becomes "classroom") and 0 as the last argument. The row is
            // already visible before the response arrives.
            mCertificateService.getCertificateList(specs.getTargetId(), mGoods.getType().name().toLowerCase(), 0).subscribe(new BaseSubscriber<DataPageResult<Certificate>>() {
                @Override
                public void onNext(DataPageResult<Certificate> dataPageResult) {
                    List<Certificate> certificates = dataPageResult.data;
                    // Only the first certificate's name is shown. On a null or empty list the name
                    // text and its click handler keep whatever they held before.
                    if (certificates != null && certificates.size() > 0) {
                        mTvCertificateName.setText(dataPageResult.data.get(0).getName());
                        mTvCertificateName.setOnClickListener(view -> {
                            // The tap opens the certificate screen for the same target id and
                            // lower-cased type, not for the single certificate whose name is
                            // shown.
                            CourseCertificateActivity.toActivity(mContext, specs.getTargetId(), mGoods.getType().name().toLowerCase());
                        });
                    }
                }
            });
        }
    }

    private void setVipView() {
        // Gone unless the selected specs carries VIP level info.
        mRlVip.setVisibility(View.GONE);
        VipLevel vipLevel = mGoods.getSelectedSpecs().getVipLevelInfo();
        if (vipLevel != null) {
            mRlVip.setVisibility(View.VISIBLE);
            mTvVipName.setText(vipLevel.name);
            // Glide loads the level icon into mIvVipIcon using the shared IMAGE_VIP_OPTION request
            // options.
            GlideApp.with(this)
                    .load(vipLevel.icon)
                    .apply(Constants.IMAGE_VIP_OPTION)
                    .into(mIvVipIcon);
            mRlVip.setOnClickListener(view -> {
                // Login state is checked at tap time. Users who are not logged in go to
                // LoginActivity with the code 3, and the others go to the VIP screen for this
                // level's id.
                if (!UserHelper.isLogin()) {
                    LoginActivity.launch(mContext, 3);
                } else {
                    VIPMainActivity.launch(mContext, vipLevel.id);
                }
            });
        }
    }

    private void setServiceView() {
        Specs.Service[] serviceArray = mGoods.getSelectedSpecs().getServices();
        // An empty services array hides the whole service row.
        if (serviceArray.length <= 0) {
            mRlService.setVisibility(View.GONE);
        } else {
            mRlService.setVisibility(View.VISIBLE);
            // Old tags are removed first so repeated setData calls do not add duplicate entries.
            mLlItemService.removeAllViews();
            for (Specs.Service service : serviceArray) {
                // Each service gets its own inflated item. Passing false for attachToRoot takes
                // layout params from mLlItemService without attaching, and the addView below then
                // attaches the item once.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_item_service, mLlItemService, false);
                TextView tvService = inflate.findViewById(R.id.tv_service);
                tvService.setText(service.shortName);
                mLlItemService.addView(inflate);
            }
        }
    }

    private void setSelectSpecsTitle() {
        // The picker row appears only for goods that are not CLASSROOM and have at least two
        // specs. For example, a course with one specs or any classroom goods hides it.
        if (GoodsType.CLASSROOM == mGoods.getType() || mGoods.getSpecs().size() <= 1) {
            mRlSpecs.setVisibility(View.GONE);
        } else {
            mRlSpecs.setVisibility(View.VISIBLE);
            mTvCoursePlanName.setText(mGoods.getSelectedSpecs().getTitle());
        }
    }

    private void setValidateView() {
        Specs specs = mGoods.getSelectedSpecs();
        // Mode strings map to formats: "end_date" shows the end date, "date" shows start and end,
        // "days" shows the day count, and any other value shows the forever text. substring(0, 10)
        // keeps the first ten characters of a time string, so the time strings must be at least
        // that long.
        if (StringUtils.equals("end_date", specs.getUsageMode())) {
            showValidateView(R.string.goods_validity, specs.getUsageEndTime().substring(0, 10));
        } else if (StringUtils.equals("date", specs.getUsageMode())) {
            showValidityView(R.string.goods_validity_date, specs.getUsageStartTime().substring(0, 10),
                    specs.getUsageEndTime().substring(0, 10));
        } else if (StringUtils.equals("days", specs.getUsageMode())) {
            showValidateView(R.string.goods_validity_day, specs.getUsageDays());
        } else {
            showValidateView(R.string.goods_validity_forever);
        }
    }

    /**
     * Only stores the listener, which fires when mTvCoursePlanName is tapped.
     */
    public void setSelectCoursePlanListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Formats the string resource with two arguments, start first and end second.
     */
    private void showValidityView(int id, String start, String end) {
        mTvUsageMode.setText(String.format(mContext.getString(id), start, end));
    }

    /**
     * One-argument variant: the resource's single placeholder receives either the end date or the
     * day count.
     */
    private void showValidateView(int id, String days) {
        mTvUsageMode.setText(String.format(mContext.getString(id), days));
    }

    /**
     * Used for a resource that is shown as is, with no format arguments.
     */
    private void showValidateView(int id) {
        mTvUsageMode.setText(mContext.getString(id));
    }
}
