/*
 * Tests DownloadSelectActivity, a lesson list for choosing downloads, against SchoolServer and the
 * app's Room database. setUp resets the database singleton, logs in, records the user id and
 * grants storage and Wi-Fi. tearDown closes and resets the database, so each test starts empty.
 * One test selects the video lesson and expects a lesson record and a started
 * LessonDownloadService. The other seeds a finished download and expects select-all to leave it
 * out and no service to start. resetDatabase and grantStorageOnWifi are public static so that
 * other download tests can reuse them.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadSelectActivityTest {

    /**
     * The logged-in user's id. Lesson download records are read and written by user id and lesson
     * id.
     */
    private int mUserId;

    @Before
    public void setUp() throws Exception {
        resetDatabase();
        WeldemexApp.app.host = SchoolServer.start();
        // domain holds the authority of the server URL, that is, its host and port.
        WeldemexApp.app.domain = Uri.parse(WeldemexApp.app.host).getAuthority();
        // Clearing the token makes the wait below pass only once this login has saved a new one.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        mUserId = WeldemexApp.app.loginUser.id;
        grantStorageOnWifi();
    }

    @After
    public void tearDown() throws Exception {
        SchoolServer.stop();
        // Closes the open database, then clears the singleton so the next test builds its own.
        RoomDatabase.getInstance().close();
        resetDatabase();
    }

    /** Drops the app's database instance, so that each test opens a fresh one. */
    public static void resetDatabase() throws Exception {
        // Reflection sets the private static sInstance field to null, so the next
        // RoomDatabase.getInstance() call does not return the old instance.
        Field field = RoomDatabase.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Storage granted with free space on it and a Wi-Fi connection, as downloads need. */
    public static void grantStorageOnWifi() {
        Application app = WeldemexApp.app;
        // Grants both read and write external storage on the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Reports the active network as a connected, available TYPE_WIFI network with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers 100000 total, free and available blocks for "/", so free-space checks on that
        // path see room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    /** Opens the screen for course 1 (Java 入门: a text lesson and the cloud video lesson 12) as launch() does. */
    private DownloadSelectActivity open() {
        // Only id and title are set on the project passed as an extra.
        CourseProject project = new CourseProject();
        project.id = 1;
        project.title = "Java 入门";
        Intent intent = new Intent(WeldemexApp.app, DownloadSelectActivity.class)
                .putExtra(DownloadSelectActivity.COURSE_ID, 1)
                .putExtra(DownloadSelectActivity.COURSE_PROJECT, project);
        DownloadSelectActivity activity = Robolectric.buildActivity(DownloadSelectActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.el_download);
        // Waits until more than one row is laid out, so row 1, the video lesson, can be read.
        await(() -> list.getChildCount() > 1);
        return activity;
    }

    /**
     * Reads a TextView from a laid-out row of the list by view position.
     */
    private static String text(ExpandableListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void selectingTheVideoLessonAndDownloadingItRecordsIt() {
        DownloadSelectActivity activity = open();
        ExpandableListView list = activity.findViewById(R.id.el_download);
        assertEquals(2, list.getChildCount());
        assertEquals("第二课 循环", text(list, 1, R.id.tv_child_title));

        // performItemClick passes the row view, its position and its id as a tap would. idle()
        // then runs the queued main-looper work so that the checkbox reflects the selection.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(getMainLooper()).idle();
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
        // The download writes the records asynchronously, so the test waits for course 1's row
        // before reading lesson 12's record and the started service intent.
        activity.findViewById(R.id.tv_download).performClick();
        await(() -> RoomDatabase.getInstance().getCourseDao().getByCourseId(1) != null);

        LessonDownloadDB lesson = RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdAndLessonId(mUserId, 12);
        assertEquals(1, lesson.courseId);
        Intent service = shadowOf(WeldemexApp.app).getNextStartedService();
        assertEquals(LessonDownloadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void selectAllLeavesOutALessonAlreadyDownloaded() {
        // Seeds lesson 12 for this user, linked to media 501 with status 1, which the list shows
        // as "已下载".
        RoomDatabase.getInstance().getLessonDownloadDao().save(new LessonDownloadDB().from(mUserId, 1, 12));
        RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(mUserId, 12, 501);
        MediaDownloadDB media = new MediaDownloadDB(501, MediaType.PaaS);
        media.status = 1;
        RoomDatabase.getInstance().getMediaDownloadDao().save(media);
        DownloadSelectActivity activity = open();
        ExpandableListView list = activity.findViewById(R.id.el_download);
        assertEquals("已下载", text(list, 1, R.id.tv_download_status));

        // Select-all flips the button to "取消全选", yet the downloaded lesson's checkbox stays
        // unchecked.
        activity.findViewById(R.id.tv_select_all).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("取消全选", ((TextView) activity.findViewById(R.id.tv_select_all)).getText().toString());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
        // With nothing selectable, download starts no service, so getNextStartedService returns
        // null.
        activity.findViewById(R.id.tv_download).performClick();
        shadowOf(getMainLooper()).idle();

        assertNull(shadowOf(WeldemexApp.app).getNextStartedService());
    }
}
