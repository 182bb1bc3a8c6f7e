/*
 * Drives the user-info collection helper against a local school server in a logged-in student
 * session. It checks when a course purchase asks for the form, how the form validates and submits,
 * and when the helper goes on without a dialog. setUp starts the server, logs in and waits for the
 * token before it builds a bare activity to host the dialog, and tearDown stops the server. helper
 * builds one helper per check and feeds its boolean results into mResults, which the tests poll.
 * openForm waits until the dialog's list shows four rows, and type fills one of them.
 */
package com.weldemex.kuozhi.ui.user.infocollect;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.StudyTargetType;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.infocollect.helper.UserInfoCollectHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCollectHelperTest {

    private AppCompatActivity mActivity;
    /**
     * Each boolean the helper reports is appended here. Tests wait for it to become non-empty and
     * clear it before a second check, so only the new result is read.
     */
    private final List<Boolean> mResults = new ArrayList<>();

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // The token is emptied first so the wait below only passes once this login's saveToken has
        // run.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    private UserInfoCollectHelper helper(int courseId) {
        // Every helper targets a course with the buy_before action. setResultListener is chained
        // after build and returns the helper, so callers can call checkUserInfoCollect on the
        // result directly.
        return new UserInfoCollectHelper.Builder(mActivity)
                .setAction(UserInfoCollectEventRes.Action.buy_before)
                .setTargetType(StudyTargetType.course)
                .setTargetId(courseId)
                .build()
                .setResultListener(mResults::add);
    }

    private RecyclerView openForm() {
        helper(1).checkUserInfoCollect(true);
        // The dialog must be attached, have its view, and have all four rows laid out.
        // getChildCount only counts rows already laid out, so a smaller count means the list is
        // still binding.
        await(() -> dialog() != null && dialog().getView() != null
                && ((RecyclerView) dialog().getView().findViewById(R.id.rvContent)).getChildCount() == 4);
        return dialog().getView().findViewById(R.id.rvContent);
    }

    private UserInfoCollectDialog dialog() {
        // Returns null when no dialog with this tag is shown, which the tests use to prove that no
        // form was asked for.
        return (UserInfoCollectDialog) mActivity.getSupportFragmentManager().findFragmentByTag("UserInfoCollectDialog");
    }

    private static void type(RecyclerView form, int row, String text) {
        EditText input = form.getChildAt(row).findViewById(R.id.etContent);
        input.requestFocus();
        input.setText(text);
    }

    @Test
    public void buyingACourseAsksForTheFormAndSubmitsIt() {
        RecyclerView form = openForm();
        assertEquals("请填写报名信息", ((TextView) dialog().getView().findViewById(R.id.tvTitle)).getText().toString());
        type(form, 0, "张三");
        // Only rows 0 and 2 (name and ID card) are filled. Rows 1 and 3 stay empty and the submit
        // still succeeds below.
        type(form, 2, "11010519491231002X");
        dialog().getView().findViewById(R.id.tvSubmit).performClick();
        await(() -> !mResults.isEmpty());

        assertEquals(true, mResults.get(0));
        // The first record in the server's "infoCollectResults" list holds the submitted values
        // under "form", keyed "name" and "idcard".
        JsonObject sent = SchoolServer.list("infoCollectResults").get(0).getAsJsonObject().getAsJsonObject("form");
        assertEquals("张三", sent.get("name").getAsString());
        assertEquals("11010519491231002X", sent.get("idcard").getAsString());

        // submitted once: the next purchase goes on without the form
        mResults.clear();
        // A second check for the same course must report a result without a dialog. The looper is
        // idled so any queued dialog show would have run before assertNull.
        helper(1).checkUserInfoCollect(true);
        await(() -> !mResults.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertNull(dialog());
    }

    @Test
    public void aBadIdCardOrTooLongNameIsShownAndNotSent() {
        RecyclerView form = openForm();
        type(form, 0, "张三");
        // This differs from the accepted number only in its last character, and it must be flagged
        // on row 2's notice.
        type(form, 2, "110105194912310021");
        dialog().getView().findViewById(R.id.tvSubmit).performClick();
        shadowOf(getMainLooper()).idle();
        TextView notice = form.getChildAt(2).findViewById(R.id.tvNotice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("请输入正确的身份证号", notice.getText().toString());

        type(form, 2, "11010519491231002X");
        // Eleven characters, one more than the limit the notice names.
        type(form, 0, "一二三四五六七八九十一");
        dialog().getView().findViewById(R.id.tvSubmit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("姓名不能超过10个字", ((TextView) form.getChildAt(0).findViewById(R.id.tvNotice)).getText().toString());
        // The corrected ID card stays in its row after the second refused submit.
        assertEquals("11010519491231002X", ((EditText) form.getChildAt(2).findViewById(R.id.etContent)).getText().toString());
        // Neither refused submit reached the server or the result listener.
        assertEquals(0, SchoolServer.list("infoCollectResults").size());
        assertTrue(mResults.isEmpty());
    }

    @Test
    public void aTargetWithoutAFormGoesOnAndANotFreeOneHandsOverTheEvent() {
        // Course 2 has no form, so a result arrives and no dialog is shown.
        helper(2).checkUserInfoCollect(true);
        await(() -> !mResults.isEmpty());
        assertNull(dialog());

        List<UserInfoCollectEventRes> events = new ArrayList<>();
        // With false and an event-result listener, course 1 hands its event (isCollectUserInfo
        // true) to that listener and shows no dialog.
        helper(1).setUserInfoCollectEventResultListener(events::add).checkUserInfoCollect(false);
        await(() -> !events.isEmpty());
        assertTrue(events.get(0).isCollectUserInfo());
        shadowOf(getMainLooper()).idle();
        assertNull(dialog());
    }
}
