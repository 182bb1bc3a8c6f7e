package com.weldemex.kuozhi.ui.user.login;

import android.widget.EditText;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertTrue;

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
        await(() -> ShadowToast.getLatestToast() != null
                && "用户名或密码错误".equals(toastText()));
        assertTrue(WeldemexApp.app.token == null || WeldemexApp.app.token.isEmpty());
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
