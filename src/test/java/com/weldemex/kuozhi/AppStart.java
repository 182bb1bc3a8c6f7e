/*
 * Launches DefaultPageActivity against a SchoolServer started on a local address and prints the
 * text of every visible TextView on the screen. It asserts nothing; the output is for reading.
 */
package com.weldemex.kuozhi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.ui.app.DefaultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the school server stand-in, then the launcher activity, and prints what the screen shows.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        String base = SchoolServer.start();
        // The property is set before the activity is built, as in the other tests that start
        // DefaultPageActivity.
        System.setProperty(DefaultPageActivity.SCHOOL_PROPERTY, base);
        System.out.println("school server stand-in: " + base);
        ActivityController<DefaultPageActivity> controller = Robolectric.buildActivity(DefaultPageActivity.class).setup();
        // Fifty rounds of a 100 ms sleep and a looper idle give about five seconds for server
        // replies on other threads to post their main-thread work and have it run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("screen of " + controller.get().getClass().getSimpleName() + ":");
        print(controller.get().getWindow().getDecorView(), "  ");
        // The activity is torn down before the server stops.
        controller.pause().stop().destroy();
        SchoolServer.stop();
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE skips its whole subtree, and the indent stays the same at
        // every depth.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
