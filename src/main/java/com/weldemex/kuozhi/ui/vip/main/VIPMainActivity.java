/*
 * Shows one card per VIP level in a ViewPager and lets the user buy or renew the level on screen.
 * loadData fetches levels with the app token, showVipLevels turns them into cards priced monthly
 * or yearly per the school's VIP setting and preselects the level named in the intent, and the buy
 * button picks the level at the pager position.
 */
package com.weldemex.kuozhi.ui.vip.main;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.plugin.VIPCardItem;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.plugin.service.IPluginService;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.vip.term.SelectVIPTermActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员首页：各会员等级的卡片，选中等级后开通或续费
 */
public class VIPMainActivity extends BaseActivity {

    private static final String VIP_LEVEL_ID = "vip_level_id";

    private static final String YEAR = "year";

    private ViewPager vpVipCard;

    private VIPCardPagerAdapter mCardAdapter;

    private List<VipLevel> mVipLevels = new ArrayList<>();

    private IPluginService mPluginService = new PluginServiceImpl();

    private ISchoolService mSchoolService = new SchoolServiceImpl();

    public static void launch(Context context) {
        // Level id 0 preselects the first card unless some level actually has id 0.
        launch(context, 0);
    }

    public static void launch(Context context, int vipLevelId) {
        Intent intent = new Intent(context, VIPMainActivity.class);
        intent.putExtra(VIP_LEVEL_ID, vipLevelId);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_vip_main;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.vip_main_title));
        vpVipCard = findViewById(R.id.vp_vip_card);
        mCardAdapter = new VIPCardPagerAdapter();
        vpVipCard.setAdapter(mCardAdapter);
        findViewById(R.id.tv_vip_buy).setOnClickListener(v -> {
            // Nothing happens before levels have loaded or when UserHelper.isLoginOrTarget returns
            // false.
            if (mVipLevels.isEmpty() || !UserHelper.isLoginOrTarget(this)) {
                return;
            }
            // Cards are added in list order, which is what lets the pager position index
            // mVipLevels.
            VipLevel level = mVipLevels.get(vpVipCard.getCurrentItem());
            User user = ApiTokenUtils.getUserInfo();
            // Renew only when the stored user is a VIP of exactly this level; a VIP of another
            // level, a non-VIP or no stored user gets buy.
            boolean renew = user != null && user.isVIP() && user.vip.id == level.id;
            SelectVIPTermActivity.launch(this, level, renew ? "renew" : "buy");
        });
    }

    @Override
    protected void loadData() {
        mPluginService.getVIPLevels(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<List<VipLevel>>() {
                    @Override
                    public void onNext(List<VipLevel> vipLevels) {
                        showVipLevels(vipLevels);
                    }
                });
    }

    private void showVipLevels(List<VipLevel> vipLevels) {
        VIPSetting setting = mSchoolService.getSetting(VIPSetting.class);
        // Prices are yearly with "/年" only when the setting exists and its buy type is "year";
        // otherwise monthly with "/月".
        boolean yearOnly = setting != null && YEAR.equals(setting.getBuyType());
        mVipLevels = vipLevels;
        int current = 0;
        for (int i = 0; i < vipLevels.size(); i++) {
            VipLevel level = vipLevels.get(i);
            mCardAdapter.addVipCardItem(new VIPCardItem(level.getIcon(), level.getName(),
                    (yearOnly ? level.getYearPrice() : level.getMonthPrice()).getPriceWithUnit(),
                    yearOnly ? "/年" : "/月"));
            // Selects the last card whose id matches the extra: with ids 2, 5, 7 and an extra of 5
            // the pager opens on index 1, and with no match it stays on 0.
            if (level.id == getIntent().getIntExtra(VIP_LEVEL_ID, 0)) {
                current = i;
            }
        }
        mCardAdapter.notifyDataSetChanged();
        vpVipCard.setCurrentItem(current);
    }
}
