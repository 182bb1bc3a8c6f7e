/*
 * Tests the H5 bridge by opening HTML5WebViewActivity under Robolectric on a page whose host
 * matches the app host. Each test posts JSON messages as a page would and reads the last script
 * the shadow WebView evaluated. postMessage only queues work on the main thread, so every test
 * idles the main looper before reading the script or the started intent.
 */
package com.weldemex.kuozhi.ui.app.webview;

import android.content.Intent;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HTML5WebViewActivityTest {

    private HTML5WebViewActivity open() {
        WeldemexApp.app.host = "http://127.0.0.1";
        Intent intent = new Intent().putExtra(HTML5WebViewActivity.URL, "http://127.0.0.1/h5/index.html#/openCourse");
        ActivityController<HTML5WebViewActivity> controller =
                Robolectric.buildActivity(HTML5WebViewActivity.class, intent).setup();
        return controller.get();
    }

    private String lastScript(HTML5WebViewActivity activity) {
        // Returns null when no script has been evaluated, which the external-page test relies on.
        return shadowOf(activity.mWebView).getLastEvaluatedJavascript();
    }

    @Test
    public void deviceInfoActionAnswersThePage() {
        HTML5WebViewActivity activity = open();
        activity.postMessage("{\"action\":\"kuozhi_device_info\",\"data\":{}}");
        shadowOf(getMainLooper()).idle();
        String script = lastScript(activity);
        // The callback names the action as a JSON string, followed by the result JSON.
        assertTrue(script, script.startsWith("window.kuozhiCallback && window.kuozhiCallback(\"kuozhi_device_info\""));
        assertTrue(script, script.contains("\"platform\":\"Android\"") && script.contains("\"appVersion\":\"4.9.6.2\""));
    }

    @Test
    public void anExternalPageGetsNoAnswer() {
        WeldemexApp.app.host = "http://127.0.0.1";
        Intent intent = new Intent().putExtra(HTML5WebViewActivity.URL, "http://ads.example.com/banner.html");
        AgentWebActivity activity = Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
        activity.postMessage("{\"action\":\"kuozhi_login_user\",\"data\":{}}");
        shadowOf(getMainLooper()).idle();

        // No evaluated script means no login user data reached the page.
        assertNull(lastScript(activity));
    }

    @Test
    public void callActionDialsTheNumberWithThePhonePermissionAndThePageStillGetsAnswers() {
        HTML5WebViewActivity activity = open();
        // The permission is granted first, so the call action starts the dial intent directly.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        activity.postMessage("{\"action\":\"kuozhi_call\",\"data\":{\"number\":\"4008001234\"}}");
        shadowOf(getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The number from data.number becomes a tel: URI on an ACTION_DIAL intent.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        // the page still gets answers after the call
        activity.postMessage("{\"action\":\"kuozhi_device_info\",\"data\":{}}");
        // A message sent after the dialer was started is still dispatched and answered.
        shadowOf(getMainLooper()).idle();
        assertTrue(lastScript(activity), lastScript(activity).contains("\"platform\":\"Android\""));
    }

    @Test
    public void selectPhotoRejectsSmallSizeAndOpensGalleryOtherwise() {
        HTML5WebViewActivity activity = open();
        // A width of 50 is below the minimum of 100, so the action answers the page with an error
        // text instead of opening the gallery.
        activity.postMessage("{\"action\":\"kuozhi_select_photo\",\"data\":{\"width\":50,\"height\":300}}");
        shadowOf(getMainLooper()).idle();
        assertTrue(lastScript(activity), lastScript(activity).contains("width 或 height 不能小于 100"));

        // With storage permission and valid sizes, the action opens the multi-image selector. Its
        // pick comes back through onActivityResult.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.postMessage("{\"action\":\"kuozhi_select_photo\",\"data\":{\"width\":200,\"height\":300}}");
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(next.getComponent().getClassName().endsWith("MultiImageSelectorActivity"));
        // At most one image can be selected, matching onActivityResult, which reads only the first
        // path.
        assertTrue(next.getIntExtra("max_select_count", 0) == 1);
    }
}
