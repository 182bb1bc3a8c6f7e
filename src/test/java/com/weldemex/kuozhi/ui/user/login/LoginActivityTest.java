/*
 * Exercises the login screen against a local school server. It covers account and password login,
 * the server's message for a wrong password, SMS-code login for a phone user, opening with a token
 * extra, and the prompt to migrate an old download cache after login. Each test starts the server
 * with an empty token, and tearDown stops it. login fills the account form, ticks the protocol
 * box, taps login and returns the activity for the test to wait on.
 */
package com.weldemex.kuozhi.ui.user.login;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelperTest;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivityTest.resetDatabase;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.toastText;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        WeldemexApp.app.token = "";
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    private LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account_name)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The protocol box is ticked before every login tap in these tests.
        activity.findViewById(R.id.cb_protocol).performClick();
        activity.findViewById(R.id.tv_account_login).performClick();
        return activity;
    }

    @Test
    public void theRightPasswordSavesTheToken() {
        login("student", "kz123456");
        await(() -> WeldemexApp.app.token != null && WeldemexApp.app.token.length() > 0);
    }

    @Test
    public void aWrongPasswordShowsTheServerMessage() {
        login("student", "wrong-pass");
        // The toast must carry the server's error text, and toastText reads the latest toast.
        await(() -> ShadowToast.getLatestToast() != null
                && "用户名或密码错误".equals(toastText()));
        // After a refused login the token may be either null or empty.
        assertTrue(WeldemexApp.app.token == null || WeldemexApp.app.token.isEmpty());
    }

    @Test
    public void theSmsCodeLogsThePhoneUserIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.lts_mobile_login).performClick();
        // Switching to the mobile tab and idling puts the phone layout, with et_mobile, in place
        // before typing.
        shadowOf(getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000002");
        activity.findViewById(R.id.tv_send).performClick();
        // The send button turning disabled marks the code request as done. The code is then read
        // from the first record in the store's "sms" array.
        await(() -> !activity.findViewById(R.id.tv_send).isEnabled());
        String code = SchoolServer.store().getAsJsonArray("sms").get(0).getAsJsonObject().get("code").getAsString();
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.cb_protocol).performClick();
        activity.findViewById(R.id.tv_mobile_login).performClick();
        await(() -> WeldemexApp.app.token != null && WeldemexApp.app.token.length() > 0);
        assertEquals("teacher", WeldemexApp.app.loginUser.nickname);
        // The store's "tokens" object maps the saved token to user id "2", the teacher account.
        assertEquals("2", SchoolServer.store().getAsJsonObject("tokens").get(WeldemexApp.app.token).getAsString());
    }

    @Test
    public void openingWithATokenSavesItsUser() {
        // Mapping the token to user 2 in the store lets the activity resolve the "token" extra
        // given below.
        SchoolServer.store().getAsJsonObject("tokens").addProperty("teacher-token", "2");
        Intent intent = new Intent(WeldemexApp.app, LoginActivity.class).putExtra("token", "teacher-token");
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        await(() -> WeldemexApp.app.loginUser != null && WeldemexApp.app.loginUser.id == 2);
        // Pending main-thread work runs before the token and mobile are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("teacher-token", WeldemexApp.app.token);
        assertEquals("13800000002", WeldemexApp.app.loginUser.verifiedMobile);
    }

    @Test
    public void confirmingTheOldCacheMigrationMovesTheCacheBeforeClosing() throws Exception {
        resetDatabase();
        // The domain is set to the host's authority, and the old cache is seeded under that same
        // domain for user 1.
        WeldemexApp.app.domain = Uri.parse(WeldemexApp.app.host).getAuthority();
        File lessonDir = CacheDataMigrationHelperTest.seedOldCache(1, WeldemexApp.app.domain);
        LoginActivity activity = login("student", "kz123456");
        // After login an ESAlertDialog offers the migration. Tapping its confirm button starts it,
        // and the activity finishing marks the end.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog"))
                .getDialog().findViewById(R.id.tv_alert_confirm).performClick();
        await(activity::isFinishing);
        // The old lesson folder is gone, and Room now holds a download row for user 1 and course 1
        // with lesson 12.
        assertFalse(lessonDir.exists());
        assertEquals(12, RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdAndCourseId(1, 1).get(0).lessonId);
        // The database is closed and reset so later tests start empty.
        RoomDatabase.getInstance().close();
        resetDatabase();
    }
}
