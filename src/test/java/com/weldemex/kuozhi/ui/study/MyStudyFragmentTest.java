/*
 * Runs the main page against a local school server and checks the study tab: its course and
 * exercise lists, the logged-out state, leaving a course, the study menu, today's lives strip and
 * a row tap on each list page. setUp starts the server and stores its base URL both as a system
 * property and as the app host, and tearDown undoes both. Each test builds the activity through
 * openStudyTab, which clicks the tab and waits for the wanted child fragment of MyStudyFragment,
 * found by find. Data is seeded by adding JSON to SchoolServer lists before login, and outcomes
 * are polled with await because loads finish off the test thread.
 */
package com.weldemex.kuozhi.ui.study;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.ui.study.download.v2.MineCacheActivity;
import com.weldemex.kuozhi.ui.study.thread.my.MineQuestionActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyStudyFragmentTest {

    /**
     * Set only by openStudyTab; study, find and nextStarted read it, so a test must open the tab
     * before using them.
     */
    private DefaultPageActivity mActivity;

    @Before
    public void setUp() {
        // The returned base URL is stored under DefaultPageActivity.SCHOOL_PROPERTY and as the app
        // host before any activity is built.
        String base = SchoolServer.start();
        System.setProperty(DefaultPageActivity.SCHOOL_PROPERTY, base);
        WeldemexApp.app.host = base;
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
        // The property is JVM-wide, so it is cleared here rather than left for the next test.
        System.clearProperty(DefaultPageActivity.SCHOOL_PROPERTY);
    }

    @Test
    public void listsMyCoursesWhenLoggedIn() {
        login();
        RecyclerView list = openStudyTab(StudyCourseListFragment.class).findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the assertion waits until exactly two laid-out rows
        // carry a title.
        await(() -> titles(list).size() == 2);

        assertEquals("[Java 入门, 直播公开课]", titles(list).toString());
    }

    @Test
    public void anExerciseWhoseBankIsGoneIsListedWithoutATitle() {
        // Adds a membership for exercise 99 before login, so it is part of the list the page
        // loads.
        SchoolServer.list("itemBankExerciseMembers").add(new com.google.gson.JsonParser().parse("{\"exerciseId\": 99, \"userId\": 1}"));
        login();
        openStudyTab(StudyCourseListFragment.class);
        ((ViewPager) study().getView().findViewById(R.id.vp_study)).setCurrentItem(3);
        // Page 3 of the pager is the exercise list; its fragment may be created after the page
        // change, so wait for it and its view.
        await(() -> find(StudyItemBankExercisesListFragment.class) != null
                && find(StudyItemBankExercisesListFragment.class).getView() != null);
        RecyclerView list = find(StudyItemBankExercisesListFragment.class).getView().findViewById(R.id.recyclerView);
        await(() -> titles(list).size() == 2);

        // The second row's title is empty, and titles keeps it as an empty string, which gives the
        // trailing ", " in the string form.
        assertEquals("[Java 题库, ]", titles(list).toString());
    }

    @Test
    public void showsTheLoginStateWhenLoggedOut() {
        // No login here, so the list page shows its status view instead of rows.
        View page = openStudyTab(StudyCourseListFragment.class);

        StatusView status = page.findViewById(R.id.statusView);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The status message is the status view's first child.
        assertEquals("登录后查看", ((TextView) status.getChildAt(0)).getText().toString());
    }

    @Test
    public void leavesACourseThroughItsMenu() {
        login();
        RecyclerView list = openStudyTab(StudyCourseListFragment.class).findViewById(R.id.recyclerView);
        await(() -> titles(list).size() == 2);

        // the row's menu tap as the adapter dispatches it (its own click binding needs RecyclerView 1.2)
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Opens the menu of row 0; the menu is then taken from ShadowDialog as the latest dialog
        // shown.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, list.getChildAt(0).findViewById(R.id.ivMenu), 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_more_move).performClick();
        // The confirm alert is a DialogFragment added under the tag ESAlertDialog, so wait for it
        // before clicking its confirm button.
        await(() -> mActivity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        ((androidx.fragment.app.DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog"))
                .getDialog().findViewById(R.id.tv_alert_confirm).performClick();
        // Waits for the list to reload with one row left.
        await(() -> titles(list).size() == 1);

        assertEquals("[直播公开课]", titles(list).toString());
        // Checks the server side too: no course membership with courseId 1 remains.
        for (JsonElement member : SchoolServer.list("courseMembers")) {
            assertFalse(member.getAsJsonObject().get("courseId").getAsInt() == 1);
        }
    }

    @Test
    public void theStudyMenuOpensMyCacheAndMyQuestionsAndAsksForLoginWhenLoggedOut() {
        View page = openStudyTab(StudyCourseListFragment.class);
        View menu = study().getView().findViewById(R.id.studyMenuView);
        // Live and history entries are visible even before login.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llLive).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llStudyHistory).getVisibility());
        // Logged out, the cache entry starts login instead of the cache page.
        menu.findViewById(R.id.llMineCache).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Login happens after the menu is built, and the same entries now open their pages, so the
        // login state is checked at click time.
        login();
        menu.findViewById(R.id.llMineCache).performClick();
        assertEquals(MineCacheActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.llMineQuestion).performClick();
        assertEquals(MineQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.llLive).performClick();
        // The live entry opens a web view page.
        assertEquals(HTML5WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void todaysLivesShowAboveTheListsAndOpenTheirCourse() {
        // A live for user 1 whose course carries displayedTitle, which the row shows as its course
        // name; it is added before login so the page loads it.
        com.google.gson.JsonObject live = new com.google.gson.JsonParser().parse("{\"id\": 5, \"userId\": 1, \"title\": \"第一次直播\","
                + " \"startTime\": \"2026-12-11T10:00:00+08:00\", \"endTime\": \"2026-12-11T11:00:00+08:00\","
                + " \"course\": {\"id\": 2, \"displayedTitle\": \"直播公开课\"}}").getAsJsonObject();
        SchoolServer.list("lives").add(live);
        login();
        openStudyTab(StudyCourseListFragment.class);
        View today = study().getView().findViewById(R.id.studyTodayLiveView);
        RecyclerView lives = today.findViewById(R.id.rvLive);
        // The strip loads asynchronously; wait for its single row.
        await(() -> lives.getChildCount() == 1);
        assertEquals(View.VISIBLE, today.getVisibility());
        assertEquals("直播公开课", ((TextView) lives.getChildAt(0).findViewById(R.id.tvCourseName)).getText().toString());
        BaseQuickAdapter adapter = (BaseQuickAdapter) lives.getAdapter();
        // Tapping the course name, dispatched as the adapter would, opens the course project page.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, lives.getChildAt(0).findViewById(R.id.tvCourseName), 0);
        assertEquals(CourseProjectActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRowOfEachListOpensItsOwnPage() {
        login();
        openStudyTab(StudyCourseListFragment.class);
        ViewPager pager = study().getView().findViewById(R.id.vp_study);
        // Each row holds the list fragment class, the row index to tap, the activity it must open,
        // the extra key and its expected int value; the row's index in this table is also that
        // fragment's pager page.
        Object[][] rows = {
                {StudyCourseListFragment.class, 1, CourseProjectActivity.class, "course_project_id", 3},
                {StudyClassroomListFragment.class, 0, ClassroomActivity.class, "classroom_id", 1},
                {StudyLiveListFragment.class, 0, CourseProjectActivity.class, "course_project_id", 3},
                {StudyItemBankExercisesListFragment.class, 0, ItemBankExerciseStudyActivity.class, "exercisesProjectId", 1}};
        for (int i = 0; i < rows.length; i++) {
            pager.setCurrentItem(i);
            RecyclerView list = find((Class<? extends Fragment>) rows[i][0]).getView().findViewById(R.id.recyclerView);
            int row = (int) rows[i][1];
            // row is a separate local assigned once, so the lambda can capture it where the loop
            // variable i could not; waits until that row is laid out.
            await(() -> titles(list).size() > row);
            // the row's tap as the adapter dispatches it (its own click binding needs RecyclerView 1.2)
            BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
            // Passes the tapped row's view and its position, as the adapter's item listener
            // receives them.
            adapter.getOnItemClickListener().onItemClick(adapter, list.getChildAt(row), row);
            Intent opened = nextStarted();
            assertEquals(((Class<?>) rows[i][2]).getName(), opened.getComponent().getClassName());
            // For example, row 1 of the course list must open CourseProjectActivity with
            // course_project_id 3.
            assertEquals(rows[i][4], opened.getIntExtra((String) rows[i][3], 0));
        }
    }

    /**
     * Idles the main looper, then polls with peek, which leaves the intent queued, until some
     * activity has started; only then takes it with getNext, which removes it, so starts that
     * follow a network reply are caught too.
     */
    private Intent nextStarted() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        await(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private Fragment study() {
        // Null until openStudyTab has shown the study tab; MyStudyFragment is added under its
        // class name as tag.
        return mActivity.getSupportFragmentManager().findFragmentByTag(MyStudyFragment.class.getName());
    }

    private void login() {
        // The login answer arrives asynchronously and saves the token; await blocks until
        // UserHelper reports a login.
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(UserHelper::isLogin);
    }

    /** Starts the main page, opens the study tab and answers the view of its list page of the class given. */
    private View openStudyTab(Class<? extends Fragment> page) {
        // Builds a new activity on each call, replacing mActivity.
        mActivity = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        // Tabs are added after setup, so wait until the tab bar exists and has children.
        await(() -> mActivity.findViewById(R.id.ll_main_tabs) != null
                && ((android.view.ViewGroup) mActivity.findViewById(R.id.ll_main_tabs)).getChildCount() > 0);
        android.view.ViewGroup tabs = mActivity.findViewById(R.id.ll_main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The tab is matched by its exact label text, and each matching tab is clicked.
            if ("学习".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        await(() -> find(page) != null && find(page).getView() != null);
        return find(page).getView();
    }

    private Fragment find(Class<? extends Fragment> page) {
        // Looks only among the child fragments of MyStudyFragment and returns the first instance
        // of the class, or null when the study tab or that page is not created yet.
        Fragment study = mActivity.getSupportFragmentManager().findFragmentByTag(MyStudyFragment.class.getName());
        if (study == null) return null;
        for (Fragment fragment : study.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return fragment;
        }
        return null;
    }

    private static List<String> titles(RecyclerView list) {
        // Reads only rows laid out as children; children without tvTitle are skipped, while an
        // empty title is kept as an empty string.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }
}
