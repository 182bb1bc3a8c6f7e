package com.weldemex.kuozhi.ui.study;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.widget.StatusView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyStudyFragmentTest {

    private DefaultPageActivity mActivity;

    @Before
    public void setUp() {
        String base = SchoolServer.start();
        System.setProperty(DefaultPageActivity.SCHOOL_PROPERTY, base);
        WeldemexApp.app.host = base;
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
        System.clearProperty(DefaultPageActivity.SCHOOL_PROPERTY);
    }

    @Test
    public void listsMyCoursesWhenLoggedIn() {
        login();
        RecyclerView list = openStudyTab(StudyCourseListFragment.class).findViewById(R.id.recyclerView);
        await(() -> titles(list).size() == 2);

        assertEquals("[Java 入门, 直播公开课]", titles(list).toString());
    }

    @Test
    public void showsTheLoginStateWhenLoggedOut() {
        View page = openStudyTab(StudyCourseListFragment.class);

        StatusView status = page.findViewById(R.id.statusView);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("登录后查看", ((TextView) status.getChildAt(0)).getText().toString());
    }

    @Test
    public void leavesACourseThroughItsMenu() {
        login();
        RecyclerView list = openStudyTab(StudyCourseListFragment.class).findViewById(R.id.recyclerView);
        await(() -> titles(list).size() == 2);

        // the row's menu tap as the adapter dispatches it (its own click binding needs RecyclerView 1.2)
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, list.getChildAt(0).findViewById(R.id.ivMenu), 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_more_move).performClick();
        await(() -> mActivity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        ((androidx.fragment.app.DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog"))
                .getDialog().findViewById(R.id.tv_alert_confirm).performClick();
        await(() -> titles(list).size() == 1);

        assertEquals("[直播公开课]", titles(list).toString());
        for (JsonElement member : SchoolServer.list("courseMembers")) {
            assertFalse(member.getAsJsonObject().get("courseId").getAsInt() == 1);
        }
    }

    private void login() {
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(UserHelper::isLogin);
    }

    /** Starts the main page, opens the study tab and answers the view of its list page of the class given. */
    private View openStudyTab(Class<? extends Fragment> page) {
        mActivity = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        await(() -> mActivity.findViewById(R.id.ll_main_tabs) != null
                && ((android.view.ViewGroup) mActivity.findViewById(R.id.ll_main_tabs)).getChildCount() > 0);
        android.view.ViewGroup tabs = mActivity.findViewById(R.id.ll_main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("学习".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        await(() -> find(page) != null && find(page).getView() != null);
        return find(page).getView();
    }

    private Fragment find(Class<? extends Fragment> page) {
        Fragment study = mActivity.getSupportFragmentManager().findFragmentByTag(MyStudyFragment.class.getName());
        if (study == null) return null;
        for (Fragment fragment : study.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return fragment;
        }
        return null;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }
}
