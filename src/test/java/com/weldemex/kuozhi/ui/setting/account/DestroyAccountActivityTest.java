/*
 * Walks the account-removal screen from start to end against a local SchoolServer with the student
 * logged in. It waits for the apply layout, ticks the agreement to enable the next step, applies,
 * fails and then passes the password dialog, and finally cancels. The server's "accountDestroys"
 * list is checked after each stage: empty after the wrong password, one entry with a reason after
 * the right one, and empty again after cancelling.
 */
package com.weldemex.kuozhi.ui.setting.account;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DestroyAccountActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // domain gets the host and port of the server URL, so it names the same server as host.
        WeldemexApp.app.domain = Uri.parse(WeldemexApp.app.host).getAuthority();
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        // The token was cleared just above, so this await passes only after the new login has
        // saved its token.
        await(() -> WeldemexApp.app.token.length() > 0);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    private static void confirmPassword(DestroyAccountActivity activity, String password) {
        // The password dialog is looked up by its fragment tag, so the apply button's click must
        // already have shown it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("account_validate_dialog");
        ((EditText) dialog.getView().findViewById(R.id.et_pwd)).setText(password);
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void appliesAfterThePasswordCheckAndCancels() {
        DestroyAccountActivity activity = Robolectric.buildActivity(DestroyAccountActivity.class).setup().get();
        View applyLayout = activity.findViewById(R.id.apply_account_destroy_layout);
        View appliedLayout = activity.findViewById(R.id.applied_account_destroy_layout);
        await(() -> applyLayout.getVisibility() == View.VISIBLE);

        // The next-step button starts disabled; ticking the agreement checkbox enables it.
        assertTrue(!activity.findViewById(R.id.next_step).isEnabled());
        activity.findViewById(R.id.cb_account_destroy_agreement).performClick();
        activity.findViewById(R.id.next_step).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_step_2_content).getVisibility());
        activity.findViewById(R.id.btn_apply_account_destroy).performClick();
        shadowOf(getMainLooper()).idle();

        confirmPassword(activity, "wrong-password");
        await(() -> ShadowToast.getLatestToast() != null);
        // A wrong password must show this toast and create no removal request.
        assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(SchoolServer.list("accountDestroys").isEmpty());

        confirmPassword(activity, "kz123456");
        await(() -> appliedLayout.getVisibility() == View.VISIBLE);
        // The stored reason is one the screen sends without the test choosing any reason.
        assertEquals("释放手机号", SchoolServer.list("accountDestroys").get(0).getAsJsonObject().get("reason").getAsString());

        activity.findViewById(R.id.btn_cancel_account_destroy).performClick();
        // Cancelling returns the screen to the apply layout and removes the request from the
        // server.
        await(() -> applyLayout.getVisibility() == View.VISIBLE);
        assertTrue(SchoolServer.list("accountDestroys").isEmpty());
    }
}
