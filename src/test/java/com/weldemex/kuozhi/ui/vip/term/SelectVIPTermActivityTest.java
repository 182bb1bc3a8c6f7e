/*
 * Goes from the VIP main screen's buy button to the term selection and then to order confirmation.
 * Confirm starts nothing until a term is picked, and then opens the order for that term. setUp
 * logs in the student, syncs the school config ignoring both its result and its error, and waits
 * until the VIP setting can be read. The VIP screens below depend on that setting.
 */
package com.weldemex.kuozhi.ui.vip.term;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectVIPTermActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        // Result and error are both dropped, and the wait on the VIP setting below is the real
        // check.
        new SchoolServiceImpl().SyncSchoolConfig().subscribe(o -> { }, e -> { });
        await(() -> new SchoolServiceImpl().getSetting(VIPSetting.class) != null);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void theChosenTermOpensTheVipOrder() {
        // The screen is built without launch extras, and the order below carries target id 1.
        VIPMainActivity main = Robolectric.buildActivity(VIPMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_vip_card);
        await(() -> pager.getAdapter().getCount() == 2);
        main.findViewById(R.id.tv_vip_buy).performClick();
        // The buy tap's started intent is read at once, with no wait.
        Intent next = shadowOf(main).getNextStartedActivity();
        SelectVIPTermActivity activity = Robolectric.buildActivity(SelectVIPTermActivity.class, next).setup().get();

        ViewGroup terms = activity.findViewById(R.id.ll_vip_select_term_panel);
        // The second term row shows three months at ¥90.00.
        assertEquals("3个月", ((TextView) terms.getChildAt(1).findViewById(R.id.tv_vip_term)).getText().toString());
        assertEquals("¥90.00", ((TextView) terms.getChildAt(1).findViewById(R.id.tv_vip_term_price)).getText().toString());
        activity.findViewById(R.id.tv_confirm_buy).performClick();
        // With no term chosen, confirm starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        terms.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_confirm_buy).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order carries target id 1, count 3 and unit "month", matching the row's "3个月".
        assertEquals(1, order.getIntExtra("target_id", 0));
        assertEquals(3, order.getIntExtra("vip_order_num", 0));
        assertEquals("month", order.getStringExtra("vip_order_unit"));
    }
}
