package com.weldemex.kuozhi.ui.user.v8_2_35.register;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.toastText;
import static org.junit.Assert.assertEquals;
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
        public final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onMessage(MessageEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void registersAPhoneInTwoStepsAndLogsIn() {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        RegisterActivity8_2_35 first = Robolectric.buildActivity(RegisterActivity8_2_35.class).setup().get();
        ((EditText) first.findViewById(R.id.et_phone_num)).setText("13900000009");
        first.findViewById(R.id.tv_next).performClick();
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(RegisterConfirmActivity8_2_35.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("num"));

        RegisterConfirmActivity8_2_35 second = Robolectric.buildActivity(RegisterConfirmActivity8_2_35.class, next).setup().get();
        JsonArray sms = SchoolServer.store().getAsJsonArray("sms");
        ((EditText) second.findViewById(R.id.et_auth)).setText(sms.get(0).getAsJsonObject().get("code").getAsString());
        ((EditText) second.findViewById(R.id.et_pwd)).setText("secret123");
        second.findViewById(R.id.cb_protocol).performClick();
        second.findViewById(R.id.tv_confirm).performClick();
        await(() -> "13900000009".equals(WeldemexApp.app.loginUser == null ? null : WeldemexApp.app.loginUser.verifiedMobile));
        assertTrue(WeldemexApp.app.token.length() > 0);
        EventBus.getDefault().unregister(posted);
        assertTrue(posted.types.contains(3));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DefaultPageActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredPhoneOffersLoginAndAWrongCodeIsRefused() {
        RegisterActivity8_2_35 first = Robolectric.buildActivity(RegisterActivity8_2_35.class).setup().get();
        ((EditText) first.findViewById(R.id.et_phone_num)).setText("13800000001");
        first.findViewById(R.id.tv_next).performClick();
        await(() -> first.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        Fragment dialog = first.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        assertTrue(dialog instanceof ESAlertDialog);
        assertEquals(first.getString(R.string.register_hint),
                ((TextView) dialog.getView().findViewById(R.id.tv_alert_message)).getText().toString());

        Intent intent = new Intent().putExtra("num", "13900000008");
        RegisterConfirmActivity8_2_35 second = Robolectric.buildActivity(RegisterConfirmActivity8_2_35.class,
                intent.setClassName(first, RegisterConfirmActivity8_2_35.class.getName())).setup().get();
        second.findViewById(R.id.tv_send).setEnabled(true);
        second.findViewById(R.id.tv_send).performClick();
        await(() -> SchoolServer.store().has("sms"));
        ((EditText) second.findViewById(R.id.et_auth)).setText("wrong");
        ((EditText) second.findViewById(R.id.et_pwd)).setText("secret123");
        second.findViewById(R.id.cb_protocol).performClick();
        second.findViewById(R.id.tv_confirm).performClick();
        await(() -> ShadowToast.getLatestToast() != null && "验证码错误".equals(toastText()));
        assertEquals(2, SchoolServer.list("users").size());
    }
}
