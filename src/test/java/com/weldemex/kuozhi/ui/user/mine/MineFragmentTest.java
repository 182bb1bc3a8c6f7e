/*
 * Opens the main page as the logged-in student against a local school server and checks that the
 * last tab shows the user's name and the VIP offer. setUp passes the server address both as the
 * SCHOOL_PROPERTY system property and as the app host, then logs in and waits for the token.
 * tearDown stops the server and clears the property.
 */
package com.weldemex.kuozhi.ui.user.mine;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        String base = SchoolServer.start();
        System.setProperty(DefaultPageActivity.SCHOOL_PROPERTY, base);
        WeldemexApp.app.host = base;
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
        System.clearProperty(DefaultPageActivity.SCHOOL_PROPERTY);
    }

    @Test
    public void theMineTabShowsTheUserAndTheVipOffer() {
        DefaultPageActivity activity = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        LinearLayout tabs = activity.findViewById(R.id.ll_main_tabs);
        // Tabs must be built and the VIP setting loaded before the tab is opened, so the offer can
        // be shown.
        await(() -> tabs.getChildCount() > 0 && new SchoolServiceImpl().getSetting(VIPSetting.class) != null);
        // The last tab is the mine tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        await(() -> activity.findViewById(R.id.tvUserName) != null);

        TextView name = activity.findViewById(R.id.tvUserName);
        TextView vip = activity.findViewById(R.id.tvVipInfo);
        // Both texts are filled in asynchronously, so the wait covers both before the non-member
        // text is asserted.
        await(() -> "student".equals(name.getText().toString()) && vip.getText().length() > 0);
        assertEquals("您还不是会员，去开通", vip.getText().toString());
    }
}
