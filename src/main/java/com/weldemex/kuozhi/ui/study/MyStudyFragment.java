/*
 * Study tab of the home screen: a ViewPager of four list fragments (course, classroom, live, item
 * bank) tied to a TabLayout, with a today's-live strip above them. The strip is loaded only for a
 * logged-in user. Pull-to-refresh reloads the strip and posts a MessageEvent carrying the current
 * page index and REFRESH_STUDY_LIST on EventBus. It then ends the refresh at once, without waiting
 * for any list to load.
 */
package com.weldemex.kuozhi.ui.study;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.study.widget.StudyTodayLiveView;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 主页的学习标签：我的课程、班级、直播、题库
 */
public class MyStudyFragment extends BaseFragment<IBasePresenter> {

    /**
     * Event type sent with refresh events, so receivers can tell a list refresh from other
     * MessageEvents.
     */
    private static final int REFRESH_STUDY_LIST = 47;

    private static final String[] TITLES = {"课程", "班级", "直播", "题库"};

    private ViewPager mViewPager;

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_study;
    }

    @Override
    protected void initView(View view) {
        initSmartRefreshLayout();
        // Only pull-down refresh is used at this level; paging happens inside each list.
        mRefreshLayout.setEnableLoadMore(false);
        mViewPager = view.findViewById(R.id.vp_study);
        // A limit equal to the page count keeps all four list fragments alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment exists yet for the
                // position.
                return createListFragment(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tl_study)).setupWithViewPager(mViewPager);
        loadTodayLives();
    }

    /**
     * 今日直播：登录后有直播时显示在标签上方
     */
    private void loadTodayLives() {
        // When logged out, the strip is left as the layout defines it.
        if (!UserHelper.isLogin()) {
            return;
        }
        new CourseServiceImpl().getMyTodayLives(ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<MyLive>>(mSubscriptions) {
                    @Override
                    public void onNext(List<MyLive> lives) {
                        StudyTodayLiveView todayLiveView = mRootView.findViewById(R.id.studyTodayLiveView);
                        todayLiveView.setData(lives);
                        // An empty list hides the strip, and any lives show it.
                        todayLiveView.setVisibility(lives.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    private Fragment createListFragment(int index) {
        BaseStudyTypeListFragment fragment;
        // Index order must match TITLES; every index from 3 up yields the item-bank list.
        if (index == 0) {
            fragment = new StudyCourseListFragment();
        } else if (index == 1) {
            fragment = new StudyClassroomListFragment();
        } else if (index == 2) {
            fragment = new StudyLiveListFragment();
        } else {
            fragment = new StudyItemBankExercisesListFragment();
        }
        Bundle args = new Bundle();
        // The index stored here is the same tab index later posted on refresh, e.g. 1 for the
        // classroom tab.
        args.putInt(BaseStudyTypeListFragment.ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadTodayLives();
        EventBus.getDefault().post(new MessageEvent<>(mViewPager.getCurrentItem(), REFRESH_STUDY_LIST));
        // Because the refresh ends right away, the spinner does not show whether the lists
        // finished loading.
        finishRefresh();
    }

    @Subscribe(sticky = true)
    @Override
    public void onReceiveMessage(MessageEvent event) {
    }
}
