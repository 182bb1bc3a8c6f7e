/*
 * Builds the personal page: a header with avatar, name and membership line, plus menu rows that
 * open collection, orders, redeem code, certificates and settings. initView renders the header and
 * asks the school service which plugins are on, to show or hide the redeem-code row. It shows the
 * certificate row only when CompatibleUtils accepts 16, and onResume re-renders the header so
 * changes in login state appear. When logged in, the cached user is drawn at once and replaced by
 * the server copy when it arrives; every request is tied to mSubscriptions. Row clicks that need
 * an account send a logged-out user to login instead.
 */
package com.weldemex.kuozhi.ui.user.mine;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.plugin.service.IPluginService;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.certificate.MyCertificateActivity;
import com.weldemex.kuozhi.ui.plugin.code.RedeemCodeActivity;
import com.weldemex.kuozhi.ui.study.courseset.favorite.MyCollectActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.user.mine.order.MyOrderActivity;
import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.FlutterRouterHelper;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;

import utils.GlideApp;

public class MineFragment extends BaseFragment {
    @BindView(R.id.tvNoLogin)
    TextView tvNoLogin;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.llUserInfo)
    View llUserInfo;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.llVipInfo)
    LinearLayout llVipInfo;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    @BindView(R.id.tvVipInfo)
    TextView tvVipInfo;

    @BindView(R.id.llExchangeCardVoucher)
    LinearLayout llExchangeCardVoucher;

    @BindView(R.id.dividerExchangeCardVoucher)
    View dividerExchangeCardVoucher;

    @BindView(R.id.llMyCertificate)
    LinearLayout llMyCertificate;

    @BindView(R.id.dividerMyCertificate)
    View dividerMyCertificate;

    /**
     * Service objects are created with each fragment instance and used by the header and plugin
     * requests.
     */
    private IPluginService mPluginService = new PluginServiceImpl();
    private ISchoolService mSchoolService = new SchoolServiceImpl();
    private IUserService mUserService = new UserServiceImpl();

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        super.initView();
        initUserInfo();
        initPlugins();
        // The certificate row and its divider follow the same check, so the divider is never left
        // showing without its row.
        boolean isSupportVersion = CompatibleUtils.isSupportVersion(16);
        if (isSupportVersion) {
            llMyCertificate.setVisibility(View.VISIBLE);
            dividerMyCertificate.setVisibility(View.VISIBLE);
        } else {
            llMyCertificate.setVisibility(View.GONE);
            dividerMyCertificate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the header render on each resume, so returning from login or the profile
        // reflects the new state.
        initUserInfo();
    }

    private void initUserInfo() {
        if (!UserHelper.isLogin()) {
            updateNoLoginView();
        } else {
            updateLoginView();
        }
    }

    private void updateNoLoginView() {
        // Resets the avatar because an earlier logged-in render may have loaded the user's picture
        // into it.
        ivHead.setImageResource(R.drawable.ic_default_head);
        tvNoLogin.setVisibility(View.VISIBLE);
        llUserInfo.setVisibility(View.GONE);
        // Only the second segment gets the click span and color, so just '去登录/注册' opens login.
        SpanUtils.with(tvNoLogin)
                .append("您还没有登录，")
                .append("去登录/注册")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens login through CoreEngine; the callback overrides the transition
                        // with down_to_up for the incoming screen and none for this one.
                        CoreEngine.create(getContext()).runNormalPluginWithAnim("LoginActivity", getContext(), null,
                                startActivityResult -> getActivity().overridePendingTransition(R.anim.down_to_up, R.anim.none));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Link color without the default underline.
                        ds.setColor(ColorUtils.getColor(R.color.status_warning_dart));
                        ds.setUnderlineText(false);
                    }
                })
                .create();
    }

    private void updateLoginView() {
        tvNoLogin.setVisibility(View.GONE);
        llUserInfo.setVisibility(View.VISIBLE);
        // Draws the locally stored user first, so the header is filled before the network reply.
        setUserInfo(ApiTokenUtils.getUserInfo());
        mUserService.getLoginUser(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        // The server copy is saved and then rendered over the cached one.
                        mUserService.saveUserInfo(user);
                        setUserInfo(user);
                    }
                });
    }

    private void setUserInfo(User user) {
        tvUserName.setText(user.nickname);
        GlideApp.with(this)
                .load(user.getAvatar())
                .apply(Constants.IMAGE_AVATAR_OPTION)
                .into(ivHead);
        setVipInfo(user);
    }

    private void setVipInfo(User user) {
        // The membership line appears only when the school's VIP setting is present and enabled;
        // otherwise the whole row is hidden.
        VIPSetting setting = (VIPSetting) mSchoolService.getSetting(VIPSetting.class);
        if (setting != null && setting.isEnabled()) {
            llVipInfo.setVisibility(View.VISIBLE);
            if (user.isVIP()) {
                // The level id comes from the stored user via ApiTokenUtils, while the expiry
                // check below uses the user passed in.
                mPluginService.getVipLevel(ApiTokenUtils.getUserInfo().vip.id, WeldemexApp.app.token)
                        .subscribe(new BaseSubscriber<VipLevel>(mSubscriptions) {
                            @Override
                            public void onNext(VipLevel vipLevel) {
                                // Deadline is compared with the clock in milliseconds. A deadline
                                // one second in the past shows the expired string with the
                                // membership name, and any later deadline shows the level name;
                                // the level icon loads either way.
                                if (user.vip.getDeadline() < System.currentTimeMillis()) {
                                    tvVipInfo.setText(getString(R.string.vip_expired, user.vip.name));
                                } else {
                                    tvVipInfo.setText(vipLevel.getName());
                                }
                                GlideApp.with(getActivity())
                                        .load(vipLevel.getIcon())
                                        .apply(Constants.IMAGE_VIP_OPTION)
                                        .into(ivVip);
                            }
                        });

            } else {
                // A non-member sees the prompt only if the school defines at least one level.
                mPluginService.getVIPLevels(WeldemexApp.app.token)
                        .subscribe(new BaseSubscriber<List<VipLevel>>(mSubscriptions) {
                            @Override
                            public void onNext(List<VipLevel> vipLevels) {
                                if (vipLevels == null || vipLevels.size() <= 0) {
                                    // Only the text is hidden here; ivVip keeps whatever image it
                                    // had.
                                    tvVipInfo.setVisibility(View.GONE);
                                    return;
                                }
                                tvVipInfo.setVisibility(View.VISIBLE);
                                ivVip.setImageResource(R.drawable.icon_not_vip);
                                // Highlights '去开通' as the call to action; a tap anywhere on
                                // tvVipInfo goes through onTvVipInfoClicked.
                                SpanUtils.with(tvVipInfo)
                                        .append("您还不是会员，")
                                        .append("去开通")
                                        .setForegroundColor(ColorUtils.getColor(R.color.status_warning_dart))
                                        .create();
                            }
                        });
            }
        } else {
            llVipInfo.setVisibility(View.GONE);
        }
    }

    private void initPlugins(){
        // The plugin map decides the redeem-code row: it shows only when the BusinessDrainage key
        // is present and true.
        mSchoolService.getPluginsEnabled()
                .subscribe(new BaseSubscriber<HashMap<String, Boolean>>(mSubscriptions) {
                    @Override
                    public void onNext(HashMap<String, Boolean> plugins) {
                        if (plugins.containsKey("BusinessDrainage") && plugins.get("BusinessDrainage")) {
                            llExchangeCardVoucher.setVisibility(View.VISIBLE);
                            dividerExchangeCardVoucher.setVisibility(View.VISIBLE);
                        } else {
                            llExchangeCardVoucher.setVisibility(View.GONE);
                            dividerExchangeCardVoucher.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A failed lookup hides the row and divider, the same as a disabled
                        // plugin.
                        llExchangeCardVoucher.setVisibility(View.GONE);
                        dividerExchangeCardVoucher.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Logged-in users open the profile through FlutterRouterHelper; others get the same animated
     * login launch as the header prompt.
     */
    @OnClick(R.id.ivHead)
    public void onIvHeadClicked() {
        if (UserHelper.isLogin()) {
            FlutterRouterHelper.openUserProfile();
        } else {
            CoreEngine.create(getContext()).runNormalPluginWithAnim("LoginActivity", getContext(), null,
                    startActivityResult -> getActivity().overridePendingTransition(R.anim.down_to_up, R.anim.none));
        }
    }

    @OnClick(R.id.tvVipInfo)
    public void onTvVipInfoClicked() {
        VIPMainActivity.launch(getActivity());
    }

    /**
     * The more-info link behaves exactly like tapping the avatar.
     */
    @OnClick(R.id.tvMoreInfo)
    public void onTvMoreInfoClicked() {
        onIvHeadClicked();
    }

    @OnClick(R.id.llMineCollection)
    public void onLlMineCollectionClicked() {
        // Collection, orders and certificates share this guard, sending logged-out users to
        // LoginActivity.startLogin.
        if (UserHelper.isLogin()) {
            ActivityUtils.startActivity(MyCollectActivity.class);
        } else {
            LoginActivity.startLogin(getActivity());
        }
    }

    @OnClick(R.id.llMineOrder)
    public void onLlMineOrderClicked() {
        if (UserHelper.isLogin()) {
            ActivityUtils.startActivity(MyOrderActivity.class);
        } else {
            LoginActivity.startLogin(getActivity());
        }
    }

    @OnClick(R.id.llExchangeCardVoucher)
    public void onLlExchangeCardVoucherClicked() {

        if (UserHelper.isLogin()) {
            RedeemCodeActivity.launch(getActivity());
        } else {
            // Login is launched with the 'redeem_code' value, unlike the plain startLogin used by
            // the other rows.
            LoginActivity.launch(getActivity(), "redeem_code");
        }
    }


    @OnClick(R.id.llMyCertificate)
    public void onLlMyCertificateClicked() {
        if (UserHelper.isLogin()) {
            ActivityUtils.startActivity(MyCertificateActivity.class);
        } else {
            LoginActivity.startLogin(getActivity());
        }
    }


    @OnClick(R.id.llSettingAndHelp)
    public void onLlSettingAndHelpClicked() {
        // Settings open without a login check, using the fragment's mActivity rather than
        // getActivity.
        CoreEngine.create(mActivity).runNormalPlugin("SettingActivity", mActivity, null);
    }
}
