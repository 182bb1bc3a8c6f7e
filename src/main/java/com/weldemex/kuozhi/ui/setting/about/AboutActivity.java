/*
 * Shows the app's about screen with a version line and an update check that starts from initView.
 * The version line is built from the version name and version code, plus the version type for beta
 * builds. The check stores the server's AppUpdateInfo in mAppUpdateInfo and shows ivUpdate only
 * when the server's version code is higher than the installed one. The click handler relies on
 * that state. A visible ivUpdate opens an upgrade dialog. A hidden one shows a failure toast if no
 * info was fetched, or an up-to-date toast otherwise.
 */
package com.weldemex.kuozhi.ui.setting.about;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.app.service.IAppService;
import com.weldemex.kuozhi.ui.app.dialog.UpgradeDialog;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.DeviceParamHelper;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import com.blankj.utilcode.util.ToastUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_check_update)
    TextView tvCheckUpdate;
    @BindView(R.id.iv_update)
    ImageView ivUpdate;

    private IAppService mAppService;

    /**
     * Read from the build config key VERSION_TYPE; only the value beta changes the version line.
     */
    String mVersionType;

    String mVersionCode;

    /**
     * Build-config UPDATE_CODE value, sent as the first argument of the upgrade request.
     */
    String mUpdateCode;

    /**
     * Stays null until an update check succeeds; onClick uses null to tell a failed check apart
     * from an app that is already current.
     */
    private AppUpdateInfo mAppUpdateInfo;

    public AboutActivity() {
        mAppService = new AppServiceImpl();
    }

    @Override
    protected int layoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.setting_about));
        String versionName = AppUtils.getAppVersionName();

        try {

            tvCheckUpdate.setText(AppUtil.getColorTextAfter("版本更新 ", versionName, R.color.system_normal_text));
            // If either build-config lookup throws, the catch below shows the message as a toast
            // and upgrade() is skipped, which leaves mAppUpdateInfo null.
            mVersionType = utils.AppUtils.getBuildConfigValue(this, "VERSION_TYPE").toString();
            mVersionCode = "" + AppUtils.getAppVersionCode();
            mUpdateCode = utils.AppUtils.getBuildConfigValue(this, "UPDATE_CODE").toString();

            // For example, code 35 with type beta appends " - 35 - beta" after the colored version
            // name.
            tvCheckUpdate.append(" - " + mVersionCode);
            if (!TextUtils.isEmpty(mVersionType) && "beta".equals(mVersionType)) {
                tvCheckUpdate.append(" - " + mVersionType);
            }
            upgrade();
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }


    }

    @OnClick({R.id.rl_about_school, R.id.rl_update})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_about_school) {
            startActivity(new Intent(this, AboutSchoolActivity.class));
        } else if (view.getId() == R.id.rl_update) {
            if (ivUpdate.getVisibility() == View.VISIBLE) {
                // Dialog type 3 is used for forced updates, 1 for a beta release and 2 for any
                // other newer version; nothing opens if the installed code is not lower.
                if (Integer.parseInt("" + AppUtils.getAppVersionCode()) < mAppUpdateInfo.getVersionCode()) {
                    // force update
                    if ("1".equals(mAppUpdateInfo.getForcedUpdate())) {
                        showUpgradeDialog(3, mAppUpdateInfo);
                    } else if ("beta".equals(mAppUpdateInfo.getVersionType())) {
                        showUpgradeDialog(1, mAppUpdateInfo);
                    } else {
                        showUpgradeDialog(2, mAppUpdateInfo);
                    }
                }
            } else {
                if (mAppUpdateInfo ==null) {
                    showToast("更新信息获取失败～");
                } else {
                    ToastUtils.showShort("已经是最新版本");
                }
            }
        }
    }

    //检查更新
    public void upgrade() {
        // The loading dialog is dismissed in both onNext and onError, so it closes whether or not
        // the check succeeds.
        LoadDialog loadDialog = LoadDialog.create(getContext());
        loadDialog.setMessage("检查版本中...");
        loadDialog.show();
        mAppService.upgrade(mUpdateCode, DeviceParamHelper.getUpgradeParams())
                .subscribe(new BaseSubscriber<AppUpdateInfo>() {
                    @Override
                    public void onNext(AppUpdateInfo appUpdateInfo) {
                        loadDialog.dismiss();
                        mAppUpdateInfo = appUpdateInfo;
                        // Puts a header naming the version in front of the server's notes; for
                        // example, version 2.2 yields text starting with V2.2 and the original
                        // notes after a line break.
                        mAppUpdateInfo.setUpdateInfo("V" + appUpdateInfo.getVersion() + "更新提示：\n" + mAppUpdateInfo.getUpdateInfo());
                        // Compares the codes as numbers: installed 35 against server 36 shows the
                        // badge, while 36 against 36 hides it.
                        if (Integer.parseInt(mVersionCode) < appUpdateInfo.getVersionCode()) {
                            ivUpdate.setVisibility(View.VISIBLE);
                        } else {
                            ivUpdate.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        super.onError(e);
                        loadDialog.dismiss();
                    }
                });
    }

    public void showUpgradeDialog(int type, AppUpdateInfo info) {
        UpgradeDialog.setData(type, info.getUpdateInfo(), info.getUrl(), info.getVersion())
                .show(getSupportFragmentManager(), "'showUpgrade'");
    }

}
