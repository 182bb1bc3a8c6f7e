/*
 * Runs the feedback screen and the about-school screen against a local SchoolServer with the
 * student logged in. setUp starts the server, points the app's host at it and logs in before each
 * test; tearDown stops the server and clears the school property that one test sets. The feedback
 * tests read what the server stored under "feedbacks" and which toast was shown. The about-school
 * test first lets the main page finish loading, so the settings it writes exist, and then counts
 * taps on the debug label.
 */
package com.weldemex.kuozhi.ui.setting;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.setting.about.AboutSchoolActivity;
import com.weldemex.kuozhi.ui.widget.dialog.DebugOptionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // Clearing the token first means the await below passes only once this login has saved its
        // token, not on a token left over from an earlier test.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
        System.clearProperty(DefaultPageActivity.SCHOOL_PROPERTY);
    }


    @Test
    public void feedbackIsSentWithItsTypeContentAndContact() {
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_suggestion_content)).setText("视频无法播放");
        ((EditText) activity.findViewById(R.id.et_suggestion_contact)).setText("13800000001");
        activity.findViewById(R.id.btn_suggestion_submit).performClick();
        // Submitting finishes the activity once the server answers, so waiting on isFinishing also
        // waits for the feedback to be stored.
        await(activity::isFinishing);

        assertEquals(1, SchoolServer.list("feedbacks").size());
        JsonObject feedback = SchoolServer.list("feedbacks").get(0).getAsJsonObject();
        // The type is "bug" although the test never picks a type.
        assertEquals("bug", feedback.get("type").getAsString());
        assertEquals("视频无法播放", feedback.get("content").getAsString());
        assertEquals("13800000001", feedback.get("contact").getAsString());
        assertEquals("感谢您的反馈", toastText());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_suggestion_content)).setText("   ");
        activity.findViewById(R.id.btn_suggestion_submit).performClick();
        // Idling the main looper runs the click's posted work so the toast exists before it is
        // read; no server call is expected.
        shadowOf(getMainLooper()).idle();

        assertEquals("请输入反馈内容", toastText());
        assertTrue(SchoolServer.list("feedbacks").isEmpty());
        // A refused submit must leave the screen open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void threeTapsOnAboutSchoolOpenTheDebugOptions() {
        // The main page reads this property to find the school; tearDown clears it again.
        System.setProperty(DefaultPageActivity.SCHOOL_PROPERTY, WeldemexApp.app.host);
        Robolectric.buildActivity(DefaultPageActivity.class).setup();
        // The chapter-name key in "course_setting" is written during the main page's start-up, so
        // its presence shows that loading is done.
        await(() -> WeldemexApp.app.getSharedPreferences("course_setting", 0).contains("chapter_name_key"));
        AboutSchoolActivity activity = Robolectric.buildActivity(AboutSchoolActivity.class).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("/School/getSchoolInfo"));

        TextView tap = activity.findViewById(R.id.tvDebugMode);
        tap.performClick();
        tap.performClick();
        shadowOf(getMainLooper()).idle();
        // Two taps are not enough: the debug dialog must still be absent.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DebugOptionDialog"));
        tap.performClick();
        shadowOf(getMainLooper()).idle();
        // The third tap opens it, registered under the dialog class's simple name.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(DebugOptionDialog.class.getSimpleName()));
    }
}
