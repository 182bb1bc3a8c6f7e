/*
 * Loads the two document lesson fragments against the local school server after logging in. host()
 * adds a fragment with its arguments to a bare activity and commits at once, so the fragment's
 * view exists when it returns. One test checks the URL given to the lesson web view. The other
 * waits for CloudDocumentLessonFragment's resource player to create its page view, then checks
 * what that page loaded and the player's id.
 */
package com.weldemex.kuozhi.ui.study.tasks.doc;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weldemex.cloud.core.http.HttpUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudplayer.sdk.internal.core.widget.WebPagePlayerView;
import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentLessonFragmentTest {

    private String base;

    @Before
    public void setUp() {
        base = SchoolServer.start();
        WeldemexApp.app.host = base;
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(UserHelper::isLogin);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    private FragmentActivity host(Fragment fragment, Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setArguments(args);
        // commitNow runs the transaction synchronously, so tests can read fragment.getView()
        // straight after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void theDocumentLessonLoadsItsPagesForTheApp() {
        Bundle args = new Bundle();
        // The content URL already has a query string, so the fragment's client_type parameter is
        // expected after an ampersand: ...d14?resNo=d14&client_type=android.
        args.putString("content", base + "/sdk_api/pages/d14?resNo=d14");
        DocumentLessonFragment fragment = new DocumentLessonFragment();
        host(fragment, args);

        assertEquals(base + "/sdk_api/pages/d14?resNo=d14&client_type=android", ((com.tencent.smtt.sdk.WebView) fragment.getView().findViewById(R.id.lesson_webview)).getUrl());
    }

    @Test
    public void theCloudDocumentLessonShowsTheTaskResourceInThePlayer() {
        // in a fresh process: no player has set the cloud host yet
        assertEquals(HttpUtils.DEFAULT_HOST, HttpUtils.sHost);
        Bundle args = new Bundle();
        args.putInt("courseId", 1);
        args.putInt("course_task_id", 14);
        CloudDocumentLessonFragment fragment = new CloudDocumentLessonFragment();
        host(fragment, args);
        // The page player view is created asynchronously; reading it before this wait would find
        // null.
        await(() -> fragment.mResourcePlayer.mPagePlayerView != null);

        WebView page = (WebPagePlayerView) fragment.mResourcePlayer.mPagePlayerView;
        // The loaded URL starts with the local server's base, the same base set as the app's host
        // in setUp.
        assertEquals(base + "/sdk_api/pages/d14", shadowOf(page).getLastLoadedUrl());
        assertEquals(R.id.resource_player, fragment.mResourcePlayer.getId());
    }
}
