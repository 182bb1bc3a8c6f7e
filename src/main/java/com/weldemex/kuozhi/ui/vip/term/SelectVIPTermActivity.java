/*
 * Lets the user pick a VIP term for the VipLevel passed in the launching Intent, then opens order
 * confirmation for that term. launch packs the level and a buy type into extras. initView unpacks
 * them, titles the toolbar and calls init, which reads the school VIPSetting, loads term labels,
 * counts and three prices by its buy type, and inflates one row per term. Tapping a row records
 * its position in mCurrentVipTermIndex. The confirm button combines that index with the same
 * setting to choose the count and the month or year unit sent to ConfirmOrderActivity.
 */
package com.weldemex.kuozhi.ui.vip.term;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;

import utils.GlideApp;

public class SelectVIPTermActivity extends BaseActivity {

    public static final String VIP_LEVEL = "vip_level";

    public static final String VIP_BUY_TYPE = "vip_buy_type";

    private static final String MONTH = "month";

    private static final String YEAR = "year";

    private static final String YEAR_AND_MONTH = "year_and_month";

    /**
     * Labels for the selectable terms; position i also selects mVipNums[i] and mVipPrices[i].
     */
    private String[] mVipTerms;

    private int[] mVipNums;

    /**
     * Holds three display prices, so the term arrays loaded in init must have no more than three
     * items, since the row loop indexes this array by term position.
     */
    private String[] mVipPrices = new String[3];

    /**
     * A value of -1 means no row is chosen yet; the confirm listener ignores taps until a row
     * click sets it.
     */
    private int mCurrentVipTermIndex = -1;

    private ISchoolService mSchoolService = new SchoolServiceImpl();

    private LinearLayout llVipSelectTermPanel;

    private TextView tvConfirmBuyVip;

    private ImageView ivVipIcon;

    private TextView tvVipName;

    private VipLevel mVipLevel;

    private VIPSetting mVipSetting;

    private String mVipBuyType;

    /**
     * The level travels as a Serializable extra, and initView reads both extras back under the
     * same keys.
     */
    public static void launch(Context context, VipLevel vipLevel, String buyType) {
        Intent intent = new Intent(context, SelectVIPTermActivity.class);
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(VIP_BUY_TYPE,buyType);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_select_vip_term;
    }

    @Override
    protected void initView() {
        // init reads these fields, so they must be set before it runs.
        mVipLevel = (VipLevel) getIntent().getSerializableExtra(VIP_LEVEL);
        mVipBuyType = getIntent().getStringExtra(VIP_BUY_TYPE);
        initToolBar(getTitle(mVipBuyType));
        init();
    }

    private void init() {
        tvVipName = findViewById(R.id.tv_vip_name);
        llVipSelectTermPanel = findViewById(R.id.ll_vip_select_term_panel);
        tvConfirmBuyVip = findViewById(R.id.tv_confirm_buy);
        ivVipIcon = findViewById(R.id.iv_vip_icon);
        tvVipName.setText(mVipLevel.getName());

        // 续费取系统支持的VIP时长
        mVipSetting = (VIPSetting) mSchoolService.getSetting(VIPSetting.class);

        // The setting value picks the matching resource arrays and price source. For example,
        // MONTH fills index 0 from getPriceWithUnit() and indices 1 and 2 by passing 3 and 12 to
        // the month price.
        switch (mVipSetting.getBuyType()) {
            case MONTH: // 包月
                mVipTerms = getResources().getStringArray(R.array.vip_month);
                mVipNums = getResources().getIntArray(R.array.vip_month_num);
                mVipPrices[0] = mVipLevel.getMonthPrice().getPriceWithUnit();
                mVipPrices[1] = mVipLevel.getMonthPrice().getPriceWithUnit(3);
                mVipPrices[2] = mVipLevel.getMonthPrice().getPriceWithUnit(12);
                break;
            case YEAR: // 包年
                mVipTerms = getResources().getStringArray(R.array.vip_year);
                mVipNums = getResources().getIntArray(R.array.vip_year_num);
                mVipPrices[0] = mVipLevel.getYearPrice().getPriceWithUnit();
                mVipPrices[1] = mVipLevel.getYearPrice().getPriceWithUnit(2);
                mVipPrices[2] = mVipLevel.getYearPrice().getPriceWithUnit(3);
                break;
            // Mixed mode puts two month entries first and one year entry last; the confirm
            // listener relies on this order when it maps indices 0 and 1 to month and 2 to year.
            case YEAR_AND_MONTH: // 包月并且包年
                mVipTerms = getResources().getStringArray(R.array.vip_year_and_month);
                mVipNums = getResources().getIntArray(R.array.vip_year_and_month_num);
                mVipPrices[0] = mVipLevel.getMonthPrice().getPriceWithUnit();
                mVipPrices[1] = mVipLevel.getMonthPrice().getPriceWithUnit(3);
                mVipPrices[2] = mVipLevel.getYearPrice().getPriceWithUnit();
                break;
        }

        // Rows are inflated unattached and then added one by one, so their child positions match
        // the array order that the click listener later uses as the index.
        for (int i = 0; i < mVipTerms.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_select_vip_term, llVipSelectTermPanel, false);
            ((TextView) view.findViewById(R.id.tv_vip_term)).setText(mVipTerms[i]);
            ((TextView) view.findViewById(R.id.tv_vip_term_price)).setText(mVipPrices[i]);
            llVipSelectTermPanel.addView(view);
            view.setOnClickListener(getVipTermListener());
        }

        GlideApp.with(this).load(mVipLevel.getIcon()).apply(Constants.IMAGE_VIP_OPTION).into(ivVipIcon);
        tvConfirmBuyVip.setOnClickListener(getVipOrderInfoListener());
    }


    /**
     * On every click, all siblings are tagged with their own position before the clicked view's
     * tag is read, so even the first tap yields a valid index. The other rows are reset to the
     * normal background, and the confirm button takes the highlight colour once any term is
     * chosen.
     */
    private View.OnClickListener getVipTermListener() {
        return v -> {
            ViewGroup linearLayout = (LinearLayout) v.getParent();
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                linearLayout.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.select_vip_term_bg_normal));
                linearLayout.getChildAt(i).setTag(i);
            }
            tvConfirmBuyVip.setBackgroundColor(getResources().getColor(R.color.secondary3_color));
            v.setBackground(getResources().getDrawable(R.drawable.select_vip_term_bg_checked));
            mCurrentVipTermIndex = (int) v.getTag();
        };
    }


    private View.OnClickListener getVipOrderInfoListener() {
        return v -> {
            if (mCurrentVipTermIndex < 0) {
                return;
            }
            // Example: in YEAR_AND_MONTH with the third row chosen, vipNum is mVipNums[2] and
            // vipTerm becomes YEAR.
            int vipNum = mVipNums[mCurrentVipTermIndex];
            String vipTerm = MONTH;

            // With a single-unit setting the unit is the setting itself; only the mixed setting
            // depends on the index.
            if (MONTH.equals(mVipSetting.getBuyType()) || YEAR.equals(mVipSetting.getBuyType())) {
                vipTerm = mVipSetting.getBuyType();
            } else if (mCurrentVipTermIndex == 0 || mCurrentVipTermIndex == 1) {
                vipTerm = MONTH;
            } else {
                vipTerm = YEAR;
            }
            ConfirmOrderActivity.launchVIPOrder(this ,mVipLevel, vipNum, vipTerm);
        };
    }

    /**
     * Only the exact string "buy" gives the buy title; null or any other value gives the renew
     * title.
     */
    private String getTitle(String VipBuyType) {
        if("buy".equals(VipBuyType)) {
           return getString(R.string.buy_vip);
        }
        return getString(R.string.renew_vip);
    }
}
