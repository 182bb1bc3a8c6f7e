/*
 * Uses Robolectric to show the sex-choice dialog through a real fragment manager. It checks that
 * tapping the girl option passes a value to the result listener and then removes the dialog.
 */
package com.weldemex.kuozhi.ui.widget;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.kuozhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseSexDialogTest {

    @Test
    public void choosingASexReportsItAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array, because the lambda can only capture effectively final locals but
        // still needs to store the reported value.
        String[] result = new String[1];
        ChooseSexDialog dialog = new ChooseSexDialog().setOnResultListener(sex -> result[0] = sex);
        dialog.show(activity.getSupportFragmentManager());
        // Runs the pending show transaction so that getDialog returns a built dialog before a view
        // is looked up in it.
        shadowOf(getMainLooper()).idle();

        dialog.getDialog().findViewById(R.id.tvGirl).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("女", result[0]);
        // Null means no fragment is left under the tag the test expects the dialog to use.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ChooseSexDialog"));
    }
}
