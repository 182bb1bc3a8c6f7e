/*
 * Opens the settings screen the way the app does, by asking CoreEngine to run the
 * "SettingActivity" plugin from a plain host activity. It then taps the feedback, about and
 * account-removal rows in turn and checks which activity each tap starts.
 */
package com.weldemex.kuozhi.ui.setting;

import android.app.Activity;
import android.content.Intent;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.setting.about.AboutActivity;
import com.weldemex.kuozhi.ui.setting.account.DestroyAccountActivity;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void theSettingPluginOpensFeedbackAboutAndAccountRemoval() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The plugin's start request is recorded on the caller's shadow instead of being run. The
        // intent is taken from there and used to build the real SettingActivity.
        CoreEngine.create(caller).runNormalPlugin("SettingActivity", caller, null);
        Intent next = shadowOf(caller).getNextStartedActivity();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, next).setup().get();

        int[] rows = {R.id.rl_setting_suggestion, R.id.rl_setting_about, R.id.rl_setting_destroy_account};
        Class<?>[] screens = {SuggestionActivity.class, AboutActivity.class, DestroyAccountActivity.class};
        // rows and screens are paired by index, so both arrays must keep the same order and the
        // same length.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
