/*
 * Checks that the study screen of a joined item bank, opened for project 1 against a freshly
 * started SchoolServer, builds a three-page tab pager whose second page has the expected title.
 * Setup logs in as the student and blocks until a token is saved, so the screen starts with a
 * login already in place. Teardown stops the server, so each test begins with the server's
 * starting data.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;

/**
 * A joined item bank against the school stand-in: the study screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBankExerciseStudyTest {

    @Before
    public void setUp() {
        // The started server's address goes into the app's host before any request is made.
        WeldemexApp.app.host = SchoolServer.start();
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        // Login completes asynchronously through subscribe, so this waits until saveToken has
        // filled the token before any screen is opened.
        await(() -> !WeldemexApp.app.token.isEmpty());
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }


    @Test
    public void theStudyScreenShowsIntroCatalogAndReviews() {
        Intent intent = new Intent(WeldemexApp.app, ItemBankExerciseStudyActivity.class).putExtra("exercisesProjectId", 1);
        ItemBankExerciseStudyActivity activity = Robolectric.buildActivity(ItemBankExerciseStudyActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // The pager gets its adapter only after the project has loaded, so reading the count
        // earlier would fail on a null adapter.
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is the middle one of the three pages counted above.
        assertEquals("目录", pager.getAdapter().getPageTitle(1).toString());
    }
}
