/*
 * The home screen first makes sure a school is known, then syncs that school's config, then builds
 * three bottom tabs. A saved school is used directly. Otherwise the host comes from a system
 * property or a local default, and the site info is fetched, saved and used to register the
 * device. Only when SyncSchoolConfig emits does showMainPage build the tab views and the
 * fragment-name list in step, and selectTab then shows one fragment and hides the others. A sticky
 * event of type LOGIN_SUCCESS switches to the third tab once the tabs exist.
 */
package com.weldemex.kuozhi.ui.app;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.app.service.IAppService;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.find.FindFragment;
import com.weldemex.kuozhi.ui.base.v3.BaseActivity;
import com.weldemex.kuozhi.ui.study.MyStudyFragment;
import com.weldemex.kuozhi.ui.user.mine.MineFragment;
import com.weldemex.kuozhi.util.DeviceParamHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * 主页：发现、学习、我的；首次启动时读取网校信息并同步网校设置
 */
public class DefaultPageActivity extends BaseActivity {

    /**
     * 未保存网校时的网校地址：系统属性 kuozhi.school
     */
    public static final String SCHOOL_PROPERTY = "kuozhi.school";
    /**
     * Used only when the system property is unset, and it points at the local machine.
     */
    private static final String DEFAULT_SCHOOL = "http://127.0.0.1:8080";
    /**
     * The MessageEvent type that, when delivered as a sticky event, switches to the third tab.
     */
    private static final int LOGIN_SUCCESS = 3;

    /**
     * 标签页：标题与页面类名
     */
    static final Object[][] TABS = {
            {R.string.main_tab_find, FindFragment.class.getName()},
            {R.string.main_tab_study, MyStudyFragment.class.getName()},
            {R.string.main_tab_mine, MineFragment.class.getName()},
    };

    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final IAppService mAppService = new AppServiceImpl();
    /**
     * Fragment class names in tab order. Index i must match child i of mTabs, which selectTab
     * relies on when it marks the selected tab.
     */
    private final List<String> mTabFragments = new ArrayList<>();
    private LinearLayout mTabs;
    /**
     * Kept so that onDestroy can stop the load chain before its callbacks touch a destroyed
     * activity.
     */
    private Subscription mLoadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_page);
        mTabs = findViewById(R.id.ll_main_tabs);
        // A saved school skips both the host lookup and the site fetch.
        SchoolInfo school = mSchoolService.getCurrentSchool();
        Observable<?> loadSchool;
        if (school != null) {
            // Wrapped in just so that both branches feed the same config sync below.
            loadSchool = Observable.just(school);
        } else {
            // The host is written to the app-wide field and then passed to the site fetch.
            WeldemexApp.app.host = System.getProperty(SCHOOL_PROPERTY, DEFAULT_SCHOOL);
            loadSchool = mSchoolService.getSchoolSite_v3(WeldemexApp.app.host)
                    .doOnNext(siteInfo -> {
                        mSchoolService.saveCurrentSiteInfo(siteInfo);
                        mSchoolService.saveSchoolHistory(siteInfo);
                        registerDevice();
                    });
        }
        // The config sync starts only after the school is known. An error anywhere in the chain
        // ends it with a toast, and no tabs are built.
        mLoadSubscription = loadSchool.flatMap(result -> mSchoolService.SyncSchoolConfig())
                .subscribe(result -> showMainPage(), error -> ToastUtils.showShort(R.string.school_load_failed));
    }

    @Override
    protected void onDestroy() {
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Registers the device with the school every time a site is fetched. Registration with the app
     * happens only while isDeviceRegistered is false. Both calls swallow errors in empty handlers.
     */
    private void registerDevice() {
        mSchoolService.registerDevice().subscribe(result -> {
        }, error -> {
        });
        // The flag is set only on success, so a failed attempt is tried again the next time
        // registerDevice runs.
        if (!mAppService.isDeviceRegistered()) {
            mAppService.mobileRegisterInstalled(DeviceParamHelper.getRegisterPlatformInfo())
                    .subscribe(result -> mAppService.setDeviceRegistered(), error -> {
                    });
        }
    }

    /**
     * Clears the old views and names first, so a repeated call does not double the tabs.
     */
    private void showMainPage() {
        mTabs.removeAllViews();
        mTabFragments.clear();
        for (Object[] tab : TABS) {
            String fragmentName = (String) tab[1];
            TextView tabView = new TextView(this);
            // tab[0] holds a string resource id, so the Integer cast picks the setText(int)
            // overload.
            tabView.setText((Integer) tab[0]);
            tabView.setGravity(Gravity.CENTER);
            // The handler captures the class name, not an index, so selection is by fragment name.
            tabView.setOnClickListener(v -> selectTab(fragmentName));
            // Zero width with weight 1 splits the bar evenly, so each of the three tabs gets one
            // third.
            mTabs.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabFragments.add(fragmentName);
        }
        // TABS always has three entries, so this always shows the first tab, the find page.
        if (!mTabFragments.isEmpty()) {
            selectTab(mTabFragments.get(0));
        }
    }

    /**
     * Walks every tab once. The chosen fragment is created from its class name on first use and
     * added with that name as its tag; after that it is only shown. Any other fragment that
     * already exists is hidden. For example, choosing the mine tab for the first time adds
     * MineFragment and hides whichever of the others were added before.
     */
    private void selectTab(String fragmentName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabFragments.size(); i++) {
            String name = mTabFragments.get(i);
            // The class name doubles as the tag, so this lookup finds fragments added by earlier
            // calls.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
            if (name.equals(fragmentName)) {
                if (fragment == null) {
                    fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
                    transaction.add(R.id.fl_main_container, fragment, name);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Marks only the matching tab view as selected, which depends on child i having been
            // built for name i.
            mTabs.getChildAt(i).setSelected(name.equals(fragmentName));
        }
        // commitAllowingStateLoss does not throw if the state was already saved, but the change
        // may be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sticky delivery means an event posted before onStart registered this activity still arrives,
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent event) {
        // Removed at once so the event is handled once and is not delivered again to later
        // subscribers.
        EventBus.getDefault().removeStickyEvent(event);
        // The contains check skips the switch while the tabs are not built yet. TABS[2][1] is the
        // MineFragment class name.
        if (event.getType() == LOGIN_SUCCESS && mTabFragments.contains(TABS[2][1])) {
            selectTab((String) TABS[2][1]);
        }
    }
}
