/*
 * Walks the two-step phone registration against a local school server. A new number opens the
 * confirm screen, and the code plus a password create and log in the user. A registered number
 * raises a login prompt, a wrong code is refused, the protocol links load the school's pages, and
 * a blank password is refused. Posted records MessageEvent types from the default EventBus while
 * it is registered. Each test starts the server in setUp and stops it in tearDown. The server's
 * store holds the sent SMS codes and the users the tests read.
 */
package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.protocol.PrivacyPolicyActivity;
import com.weldemex.kuozhi.ui.user.protocol.ServiceAgreementActivity;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivity8_2_35Test {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /** Screens left open by earlier tests may take the sticky event off the bus: record what is posted. */
    public static class Posted {
        /**
         * Types are kept in posting order, and registration must include 3 among them.
         */
        public final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onMessage(MessageEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void registersAPhoneInTwoStepsAndLogsIn() {
        Posted posted = new Posted();
        // The recorder is registered before the screens open so no event posted during
        // registration is missed. It is unregistered before its list is checked.
        EventBus.getDefault().register(posted);
        RegisterActivity8_2_35 first = Robolectric.buildActivity(RegisterActivity8_2_35.class).setup().get();
        ((EditText) first.findViewById(R.id.et_phone_num)).setText("13900000009");
        first.findViewById(R.id.tv_next).performClick();
        // The phone check is asynchronous, so the test waits for the next screen to start.
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(RegisterConfirmActivity8_2_35.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("num"));

        // The confirm screen is built from the captured intent, so it receives the "num" extra.
        RegisterConfirmActivity8_2_35 second = Robolectric.buildActivity(RegisterConfirmActivity8_2_35.class, next).setup().get();
        JsonArray sms = SchoolServer.store().getAsJsonArray("sms");
        ((EditText) second.findViewById(R.id.et_auth)).setText(sms.get(0).getAsJsonObject().get("code").getAsString());
        ((EditText) second.findViewById(R.id.et_pwd)).setText("secret123");
        second.findViewById(R.id.cb_protocol).performClick();
        second.findViewById(R.id.tv_confirm).performClick();
        // The logged-in user's verifiedMobile matching the number marks registration done. The
        // check returns null while loginUser is still unset.
        await(() -> "13900000009".equals(WeldemexApp.app.loginUser == null ? null : WeldemexApp.app.loginUser.verifiedMobile));
        assertTrue(WeldemexApp.app.token.length() > 0);
        EventBus.getDefault().unregister(posted);
        assertTrue(posted.types.contains(3));
        // The main page is only expected after one second of looper time has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DefaultPageActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredPhoneOffersLoginAndAWrongCodeIsRefused() {
        RegisterActivity8_2_35 first = Robolectric.buildActivity(RegisterActivity8_2_35.class).setup().get();
        ((EditText) first.findViewById(R.id.et_phone_num)).setText("13800000001");
        first.findViewById(R.id.tv_next).performClick();
        // 13800000001 is already registered, so an ESAlertDialog with register_hint appears
        // instead of the confirm screen.
        await(() -> first.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        Fragment dialog = first.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        assertTrue(dialog instanceof ESAlertDialog);
        assertEquals(first.getString(R.string.register_hint),
                ((TextView) dialog.getView().findViewById(R.id.tv_alert_message)).getText().toString());

        // The confirm screen is opened directly for an unregistered number by setting the class on
        // a bare intent.
        Intent intent = new Intent().putExtra("num", "13900000008");
        RegisterConfirmActivity8_2_35 second = Robolectric.buildActivity(RegisterConfirmActivity8_2_35.class,
                intent.setClassName(first, RegisterConfirmActivity8_2_35.class.getName())).setup().get();
        second.findViewById(R.id.tv_send).setEnabled(true);
        second.findViewById(R.id.tv_send).performClick();
        // The store gains an "sms" key once a code has been sent.
        await(() -> SchoolServer.store().has("sms"));
        ((EditText) second.findViewById(R.id.et_auth)).setText("wrong");
        ((EditText) second.findViewById(R.id.et_pwd)).setText("secret123");
        second.findViewById(R.id.cb_protocol).performClick();
        second.findViewById(R.id.tv_confirm).performClick();
        await(() -> ShadowToast.getLatestToast() != null && "验证码错误".equals(toastText()));
        // The user list still has two entries, so the wrong code created nobody.
        assertEquals(2, SchoolServer.list("users").size());
    }

    @Test
    public void theProtocolLinksOpenTheSchoolsServiceAgreementAndPrivacyPolicy() throws Exception {
        ISchoolService school = new SchoolServiceImpl();
        // The school's site info is loaded and saved before user_protocol_setting is set. commit
        // writes synchronously, so the flag is stored before the confirm screen opens.
        school.getSchoolSite_v3(WeldemexApp.app.host).subscribe(school::saveCurrentSiteInfo);
        await(() -> school.getCurrentSchool() != null);
        WeldemexApp.app.getSharedPreferences("School_Setting", Context.MODE_PRIVATE).edit().putBoolean("user_protocol_setting", true).commit();
        Intent intent = new Intent(WeldemexApp.app, RegisterConfirmActivity8_2_35.class).putExtra("num", "13900000009");
        RegisterConfirmActivity8_2_35 confirm = Robolectric.buildActivity(RegisterConfirmActivity8_2_35.class, intent).setup().get();
        TextView protocol = confirm.findViewById(R.id.tv_protocol);
        // The links are matched to pages in text order: the service agreement first, then the
        // privacy policy.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        Object[][] pages = {{ServiceAgreementActivity.class, "本网校的服务协议"}, {PrivacyPolicyActivity.class, "不会向第三方出售"}};
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(protocol);
            Intent page = shadowOf(confirm).getNextStartedActivity();
            // Each started page is built, and the URL its WebView loaded is fetched over HTTP. The
            // body must contain the expected phrase.
            Activity shown = Robolectric.buildActivity((Class<? extends Activity>) pages[i][0], page).setup().get();
            String url = shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl();
            String document = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            assertTrue(document.contains((String) pages[i][1]));
        }
    }

    @Test
    public void aBlankPasswordIsRefusedWithoutLeavingTheLoadingDialogOpen() {
        Intent intent = new Intent(WeldemexApp.app, RegisterConfirmActivity8_2_35.class).putExtra("num", "13900000009");
        RegisterConfirmActivity8_2_35 confirm = Robolectric.buildActivity(RegisterConfirmActivity8_2_35.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.et_auth)).setText("123456");
        ((EditText) confirm.findViewById(R.id.et_pwd)).setText("   ");
        confirm.findViewById(R.id.cb_protocol).performClick();
        confirm.findViewById(R.id.tv_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(confirm.getString(R.string.reg_password_hint), toastText());
        // The reg_password_hint toast shows, and no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
