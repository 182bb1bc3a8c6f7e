/*
 * Starts DefaultPageActivity against a SchoolServer whose address is passed through the
 * SCHOOL_PROPERTY system property. It checks the first page, device registration and the failure
 * toast. await and toastText are public and static so other tests reuse them; await keeps idling
 * the main looper while polling, so replies from server threads get handled.
 */
package com.weldemex.kuozhi.ui.app;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.find.FindFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultPageActivityTest {
    /**
     * The server address, later expected as the app host and as the registered device's
     * schoolHost.
     */
    private String mBase;

    @Before
    public void setUp() {
        mBase = SchoolServer.start();
        System.setProperty(DefaultPageActivity.SCHOOL_PROPERTY, mBase);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
        // Cleared so the address does not carry over to other tests in the same JVM.
        System.clearProperty(DefaultPageActivity.SCHOOL_PROPERTY);
    }

    @Test
    public void startsOnTheMainPageWithTheSchoolOfTheSetting() {
        DefaultPageActivity activity = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        // The chapter_name_key entry in the course_setting preferences is the signal that the
        // school settings have been saved.
        await(() -> WeldemexApp.app.getSharedPreferences("course_setting", 0).contains("chapter_name_key"));

        assertEquals("扩知学堂", new SchoolServiceImpl().getSchoolName());
        // The app host equals the address given through the property.
        assertEquals(mBase, WeldemexApp.app.host);
        LinearLayout tabs = activity.findViewById(R.id.ll_main_tabs);
        List<String> shown = new ArrayList<>();
        // Every child of the tab strip is cast to TextView, so the strip must hold only text tabs.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("发现", "学习", "我的"), shown);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof FindFragment);
    }

    @Test
    public void registersTheDeviceWithTheSchoolAndTheInstallOnce() {
        Robolectric.buildActivity(DefaultPageActivity.class).setup();
        // Polling isDeviceRegistered waits until the registration replies have been recorded.
        await(() -> new AppServiceImpl().isDeviceRegistered());
        JsonArray devices = SchoolServer.list("devices");
        assertEquals(1, devices.size());
        assertEquals(mBase, devices.get(0).getAsJsonObject().get("schoolHost").getAsString());
        assertEquals(1, SchoolServer.list("installs").size());

        // The second start only idles the looper; device and install counts stay at 1 because
        // registration is not sent again.
        Robolectric.buildActivity(DefaultPageActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, SchoolServer.list("devices").size());
        assertEquals(1, SchoolServer.list("installs").size());
    }

    @Test
    public void saysSoWhenTheSchoolCannotBeRead() {
        // Stopping the server before launch makes the school request fail, which shows the toast
        // and leaves no current school.
        SchoolServer.stop();
        Robolectric.buildActivity(DefaultPageActivity.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);

        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("网校信息获取失败", message.getText().toString());
        assertNull(new SchoolServiceImpl().getCurrentSchool());
    }

    /** The text of the latest toast (the app's toasts carry their own text view), or null. */
    public static String toastText() {
        // Null when no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the condition while the stand-in answers on other threads, running the main looper. */
    public static void await(BooleanSupplier condition) {
        shadowOf(getMainLooper()).idle(); // answers and ButterKnife's click debouncing wait on the main looper
        // Up to 500 rounds of a 20 ms sleep, about ten seconds; the condition is checked before
        // each sleep, so a true condition returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The method declares no checked exceptions, so an interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        // The final check fails the test when the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
