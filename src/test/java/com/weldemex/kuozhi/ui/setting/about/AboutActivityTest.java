/*
 * Checks the about screen's upgrade flow against a local SchoolServer. upgrade() opens the screen,
 * waits for the update check to reveal the update icon, opens the upgrade dialog and presses its
 * confirm button. One test expects the download to complete and an install intent for the APK to
 * be started. The other points the app record's url at files/missing.apk and expects a retry
 * label, a failure toast and no saved file. setUp resets FileProvider's cached roots and the
 * downloader's target directory, so each test writes into its own cache directory, the one apk()
 * names.
 */
package com.weldemex.kuozhi.ui.setting.about;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.app.dialog.UpgradeDialog;
import com.weldemex.kuozhi.ui.app.helper.AppDownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        WeldemexApp.app.host = SchoolServer.start();
        // FileProvider and the APK downloader keep the first test's cache directory; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static map in FileProvider, so clearing it makes the next lookup rebuild its
        // roots from this test's context.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field dir = AppDownloadManager.class.getDeclaredField("file");
        dir.setAccessible(true);
        // The object getImpl returns keeps its directory in the private field file. That field is
        // pointed at the current external cache dir, the same one apk() uses.
        dir.set(AppDownloadManager.getImpl(), WeldemexApp.app.getExternalCacheDir());
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /** The about screen after its update check, with "update" pressed and "update now" in the dialog. */
    private UpgradeDialog upgrade() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.iv_update).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.rl_update).performClick();
        shadowOf(getMainLooper()).idle();
        UpgradeDialog dialog = (UpgradeDialog) activity.getSupportFragmentManager().findFragmentByTag("'showUpgrade'");
        // The dialog's info text must name V9.9.9; apk() builds its file name from the same
        // version number.
        assertTrue(((TextView) dialog.getView().findViewById(R.id.tv_upgrade_info)).getText().toString().contains("V9.9.9"));
        dialog.getView().findViewById(R.id.tv_upgrade_confirm).performClick();
        return dialog;
    }

    private static File apk() {
        // For example, an app_name of "App" gives "App9.9.9.apk" in the external cache dir.
        return new File(WeldemexApp.app.getExternalCacheDir(), WeldemexApp.app.getString(R.string.app_name) + "9.9.9.apk");
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() {
        upgrade();
        // The install activity is started on the application context, so its shadow records it,
        // not the about screen's.
        await(() -> shadowOf(WeldemexApp.app).peekNextStartedActivity() != null);

        Intent install = shadowOf(WeldemexApp.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold exactly 3 bytes, the length of "APK".
        assertEquals("APK".length(), apk().length());
    }

    @Test
    public void aFailedDownloadSaysSoAndKeepsNoFile() {
        // The app record in the server's store now points at files/missing.apk, so the download
        // fails.
        SchoolServer.store().getAsJsonObject("app").addProperty("url", SchoolServer.baseUrl() + "/files/missing.apk");
        UpgradeDialog dialog = upgrade();
        // The confirm button's label switches to the retry text once the failure is handled; that
        // is the signal to check the toast and the file.
        await(() -> "重新下载".equals(((TextView) dialog.getView().findViewById(R.id.tv_upgrade_confirm)).getText().toString()));

        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败，请重试",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // No partial file may remain under the name apk() gives.
        assertFalse(apk().exists());
    }
}
