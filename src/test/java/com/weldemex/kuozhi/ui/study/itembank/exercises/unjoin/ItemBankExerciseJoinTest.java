/*
 * Tests ItemBankExercisePresenter without any screen by giving it a View stub that records its
 * navigation callbacks in order and keeps the tabs handed to showFragments. A non-null tabs field
 * signals that the presenter has finished loading, and tests wait on it before calling buy. No one
 * is logged in during setup; each test logs in itself, which lets one test start logged out.
 * Member rows on the server show whether a join took place.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

import android.content.Context;

import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The join rules of an unjoined item bank (ItemBankExercisePresenter) against the school stand-in: login first,
 * a free item bank joins at once, a paid one goes to the confirm-order page, a member in "learn" goes to study.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBankExerciseJoinTest {

    /**
     * Callback names in the order they arrived; tests compare the whole list as text, for example
     * "[study, close]".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Null until the presenter shows its tabs; reset to null so the next load can be waited on.
     */
    private List<ItemBankExerciseEnum> tabs;

    /**
     * Only the login, study, confirm-order and close callbacks are recorded, plus the tabs from
     * showFragments; every other call is ignored, and getContext returns the app.
     */
    private final ItemBankExerciseContract.View view = new ItemBankExerciseContract.View() {
        public void showCover(String url) {
        }

        public void showFragments(List<ItemBankExerciseEnum> list, ItemBankExercisesProject project, List<ExerciseModule> modules) {
            tabs = list;
        }

        public void showToast(int resId, String title) {
        }

        public void launchLoginActivity() {
            calls.add("login");
        }

        public void showError() {
        }

        public void launchItemBankExerciseStudyActivity() {
            calls.add("study");
        }

        public void launchConfirmOrderActivity() {
            calls.add("confirmOrder");
        }

        public void showExitDialog(int id, ESAlertDialog.DialogButtonClickListener listener) {
        }

        public void showToast(String message) {
        }

        public void showToast(int resId) {
        }

        public void showLoadingDialog(String message) {
        }

        public void dismissLoadingDialog() {
        }

        public void close() {
            calls.add("close");
        }

        public Context getContext() {
            return WeldemexApp.app;
        }
    };

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /**
     * Logs in asynchronously and waits until the saved token is non-empty, so later requests go
     * out logged in.
     */
    private void login(String name) {
        new UserServiceImpl().login(name, "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> !WeldemexApp.app.token.isEmpty());
    }

    private ItemBankExercisePresenter loaded(int id) {
        // The "learn" state is passed as the third argument, matching the state the screen tests
        // start with.
        ItemBankExercisePresenter presenter = new ItemBankExercisePresenter(view, id, "learn");
        presenter.subscribe();
        // subscribe loads asynchronously; waiting for tabs ensures buy acts on a loaded project.
        await(() -> tabs != null);
        return presenter;
    }

    @Test
    public void aFreeItemBankJoinsAndOpensTheStudyScreen() {
        login("teacher");
        // Project 1 is free, so buy joins it and then the view is sent to study and closed, in
        // that order.
        loaded(1).buy();
        await(() -> calls.contains("close"));
        assertEquals("[study, close]", calls.toString());
        assertEquals(3, tabs.size());
        // The join adds a member row, taking the server's count from 1 to 2.
        assertEquals(2, SchoolServer.list("itemBankExerciseMembers").size());
    }

    @Test
    public void aPaidItemBankGoesToTheConfirmOrderPageAndStaysUnjoined() {
        login("teacher");
        loaded(2).buy();
        // This waits for any call rather than for close, since confirmOrder is the only call
        // expected here.
        await(() -> !calls.isEmpty());
        assertEquals("[confirmOrder]", calls.toString());
        // No member row is added, so the count stays at its starting value of 1.
        assertEquals(1, SchoolServer.list("itemBankExerciseMembers").size());
    }

    @Test
    public void loggedOutAsksForLoginAndAMemberIsSentToStudy() {
        // buy is checked with no wait, so with no one logged in the login request must be recorded
        // synchronously.
        loaded(1).buy();
        assertEquals("[login]", calls.toString());

        calls.clear();
        // Both the calls and the tabs are reset so that the next load is waited on from scratch.
        tabs = null;
        login("student");
        // buy is not called this time; loading alone sends the student to study and close, and the
        // message shows the recorded calls if the check fails.
        loaded(1);
        assertTrue(calls.toString(), calls.contains("study") && calls.contains("close"));
    }
}
