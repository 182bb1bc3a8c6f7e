/*
 * Checks the certificate screens against the school server after a real login. setUp stores the
 * server's returned host, empties the token, and logs in as the student user. It waits until
 * saveToken has filled the token, so each screen requests with it. The list tests idle the main
 * looper for two seconds and then wait for exactly two laid-out rows before reading their text
 * views.
 */
package com.weldemex.kuozhi.ui.certificate;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificateActivitiesTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // The token is emptied rather than nulled, so the await below can call length() on it
        // until the login saves one.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /**
     * Reads a view from a laid-out child, so the row must already be attached. Row indices count
     * header rows too.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void myCertificatesAreGroupedByYearAndOpenTheirDetail() {
        MyCertificateActivity activity = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Two seconds of looper time let delayed posts run before the row count is polled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> list.getChildCount() == 2);

        // Row 0 is the year header 2024 and row 1 the one certificate under it, which is why two
        // children are awaited.
        assertEquals("2024", text(list, 0, R.id.tvDate));
        assertEquals("Java 入门结业证书", text(list, 1, R.id.tvName));
        assertEquals("获取时间：2024-01-02", text(list, 1, R.id.tvReceiveTime));
        assertEquals("长期有效", text(list, 1, R.id.tvExpireTime));
        // Clicking the row's show view starts the detail screen with certificate id 1 under
        // KEY_TARGET_ID.
        list.getChildAt(1).findViewById(R.id.tvShow).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCertificateDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(MyCertificateDetailActivity.KEY_TARGET_ID, 0));
    }

    @Test
    public void certificateDetailIsReadWithTheUsersToken() {
        Intent intent = new Intent(WeldemexApp.app, MyCertificateDetailActivity.class)
                .putExtra(MyCertificateDetailActivity.KEY_TARGET_ID, 1);
        MyCertificateDetailActivity activity = Robolectric.buildActivity(MyCertificateDetailActivity.class, intent).setup().get();
        TextView number = activity.findViewById(R.id.tvCertificateInfoNo);
        // The number field fills only after the detail request answers, so non-empty text marks
        // that the load finished.
        await(() -> number.getText().length() > 0);

        assertEquals("证书编号：KZ202400001", number.getText().toString());
        assertEquals("姓名：张同学", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("用户名：student", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("发证日期：2024-01-02", ((TextView) activity.findViewById(R.id.tvCertificateInfoCollectTime)).getText().toString());
    }

    @Test
    public void courseCertificatesShowWhichAreObtained() {
        AppCompatActivity goods = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // toActivity is called on a plain activity only to capture the intent it builds. That
        // intent then launches the certificate screen.
        CourseCertificateActivity.toActivity(goods, 1, CourseCertificateActivity.TARGET_TYPE_COURSE);
        Intent intent = shadowOf(goods).getNextStartedActivity();
        CourseCertificateActivity activity = Robolectric.buildActivity(CourseCertificateActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> list.getChildCount() == 2);

        // With two rows and no header here, the course's first certificate shows as obtained and
        // the second as still to obtain.
        assertEquals("已获取", text(list, 0, R.id.tvStatus));
        assertEquals("待获取", text(list, 1, R.id.tvStatus));
    }
}
