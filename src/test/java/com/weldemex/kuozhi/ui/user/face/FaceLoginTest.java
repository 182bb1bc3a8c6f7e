/*
 * Walks the face sign-in path from the login screen's face button through the account screen, the
 * face capture screen and the result screen, against a local SchoolServer. setUp clears the token,
 * grants the camera permission and clears the FileProvider root cache so each test starts with no
 * one signed in. Camera capture is replaced by writing bytes to the file the capture screen reads,
 * then delivering RESULT_OK. One test registers a face for a user without one, via password; the
 * other stores a face first and checks that a different picture fails.
 */
package com.weldemex.kuozhi.ui.user.face;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceLoginTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // Emptied so each test can tell whether the face path signed a user in.
        WeldemexApp.app.token = "";
        shadowOf(WeldemexApp.app).grantPermissions(Manifest.permission.CAMERA);
        clearFileProviderRoots();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /** FileProvider keeps its roots from the first test's files directory; each test has its own. */
    static void clearFileProviderRoots() {
        try {
            // Reads FileProvider's private static root cache by name; if the field is not there,
            // the reflective error becomes an IllegalStateException so setUp fails instead of
            // running with stale roots.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the login screen's face button to the account screen, with the account typed and "next" pressed. */
    private InputAccountActivity inputAccount(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_face).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        InputAccountActivity activity = Robolectric.buildActivity(InputAccountActivity.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(account);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** The face screen that the activity opened, given the picture that the camera takes; returns the result screen. */
    private DetectResultActivity detect(Activity from, int pictureSize) throws IOException {
        // Waits until the given screen has started the face screen.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        ESFaceDetectActivity detect = Robolectric.buildActivity(ESFaceDetectActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The face screen first starts a camera capture for a result; that intent is answered
        // below.
        Intent capture = shadowOf(detect).getNextStartedActivity();
        // Writes pictureSize zero bytes as the captured photo in the external cache dir.
        try (FileOutputStream out = new FileOutputStream(new File(detect.getExternalCacheDir(), "face.jpg"))) {
            out.write(new byte[pictureSize]);
        }
        // Delivers success with no data, so the screen reads the photo from the file written
        // above.
        shadowOf(detect).receiveResult(capture, Activity.RESULT_OK, null);
        // Waits for the face screen to start the result screen, which is then built from that
        // intent.
        await(() -> shadowOf(detect).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(DetectResultActivity.class, shadowOf(detect).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aUserWithoutAFaceSignsInWithThePasswordAndRegistersTheFace() throws IOException {
        InputAccountActivity activity = inputAccount("student");
        EditText password = activity.findViewById(R.id.et_password);
        // For an account without a registered face, a password field appears after the first next.
        await(() -> password.getVisibility() == View.VISIBLE);
        password.setText("kz123456");
        activity.findViewById(R.id.btn_login).performClick();

        DetectResultActivity result = detect(activity, 2048);
        assertEquals("人脸设置成功", text(result, R.id.tv_face_detect_result));
        assertTrue(WeldemexApp.app.token.length() > 0);
        // The stored user is marked as having a registered face.
        assertEquals(1, SchoolServer.find("users", "nickname", "student").get("faceRegistered").getAsInt());
    }

    @Test
    public void anotherFaceThanTheRegisteredOneFails() throws IOException {
        // Marks the student as registered and stores a face for user 1 with picture "1", so the
        // captured bytes do not match it.
        SchoolServer.find("users", "nickname", "student").addProperty("faceRegistered", 1);
        JsonObject face = new JsonObject();
        face.addProperty("userId", 1);
        face.addProperty("picture", "1");
        // Replaces any existing faces list, so the store holds exactly this one face.
        SchoolServer.store().add("faces", new com.google.gson.JsonArray());
        SchoolServer.list("faces").add(face);

        InputAccountActivity activity = inputAccount("student");
        DetectResultActivity result = detect(activity, 2048);
        // Lets the result screen finish its main-thread work before its text is read.
        shadowOf(getMainLooper()).idle();

        assertEquals("人脸识别失败", text(result, R.id.tv_face_detect_result));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_detect_again).getVisibility());
        // The failed match signs no one in, so the token emptied in setUp stays empty.
        assertEquals("", WeldemexApp.app.token);
    }
}
