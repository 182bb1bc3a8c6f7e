/*
 * Drives the web view activity through its postMessage bridge with JSON messages shaped as action
 * plus data. Each message is followed by idling the main looper so the bridge's work runs. The
 * test then reads either the next activity the page started or the last script evaluated back into
 * the web view. The course action opens the goods page when goods and specs ids are present and
 * the course set page otherwise. The login action answers the token by script and starts login
 * only when force is 1 and no token is set.
 */
package com.weldemex.kuozhi.ui.app.webview;

import android.content.Intent;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's link and login actions, posted as the H5 page posts them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsLinkActionsTest {

    /**
     * A fresh activity for each test, built in setUp after the host is set.
     */
    private HTML5WebViewActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, and the page URL below uses the same host.
        WeldemexApp.app.host = "http://127.0.0.1";
        Intent intent = new Intent().putExtra(HTML5WebViewActivity.URL, "http://127.0.0.1/h5/index.html#/course");
        activity = Robolectric.buildActivity(HTML5WebViewActivity.class, intent).setup().get();
    }

    /**
     * Returns null when the message started nothing; getNextStartedActivity also takes the intent
     * off the queue, so each call sees only what its own message started.
     */
    private Intent post(String json) {
        activity.postMessage(json);
        // Runs whatever the message queued on the main thread before the intent is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void courseActionOpensTheGoodsPageOrElseTheCourse() {
        // goodsId and specsId are sent as strings yet read back as int extras of 2, so the bridge
        // converts them.
        Intent goods = post("{\"action\":\"kuozhi_course\",\"data\":{\"courseId\":2,\"goodsId\":\"2\",\"specsId\":\"2\"}}");
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getIntExtra("goods_id", 0));
        assertEquals(2, goods.getIntExtra("specs_id", 0));

        // Without goodsId the same action falls back to the course set page, passing courseId 3 as
        // course_id.
        Intent course = post("{\"action\":\"kuozhi_course\",\"data\":{\"courseId\":3}}");
        assertEquals(CourseSetActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(3, course.getIntExtra("course_id", 0));
    }

    @Test
    public void loginUserActionAnswersTheTokenAndAsksForALoginOnlyWhenForcedWithoutOne() {
        WeldemexApp.app.token = "abc";
        // With a token set, force 1 starts nothing; the answer goes back as script that names the
        // action and carries the token.
        assertNull(post("{\"action\":\"kuozhi_login_user\",\"data\":{\"force\":1}}"));
        String script = shadowOf(activity.mWebView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"kuozhi_login_user\"") && script.contains("\"token\":\"abc\""));

        WeldemexApp.app.token = null;
        // With no token, force 0 still starts nothing, so login is only asked for when forced.
        assertNull(post("{\"action\":\"kuozhi_login_user\",\"data\":{\"force\":0}}"));
        Intent login = post("{\"action\":\"kuozhi_login_user\",\"data\":{\"force\":1}}");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
