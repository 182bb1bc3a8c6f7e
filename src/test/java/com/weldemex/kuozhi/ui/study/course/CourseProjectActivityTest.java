/*
 * Drives the course page, CourseProjectActivity, under Robolectric against a SchoolServer that
 * setUp starts and logs in to. Each test opens a course through open(), which launches the page
 * the way callers do, and then uses await on the task list because it loads asynchronously. The
 * tests read the catalog and tap rows to see which activity or dialog each task type leads to, and
 * some check the task results stored on the server. The last test follows a cloud video lesson
 * from the cache screen, through LessonDownloadService and its notification, to offline playback
 * from LocalServer. Most waits read row titles through names().
 */
package com.weldemex.kuozhi.ui.study.course;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.google.gson.JsonObject;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.kuozhi.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.kuozhi.ui.study.task.catalog.adapter.CourseTaskGammaAdapter;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.TestpaperIntroActivity;
import com.weldemex.kuozhi.ui.study.tasks.video.LessonVideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cloudplayer.sdk.internal.core.server.LocalServer;
import cloudplayer.sdk.internal.core.widget.ExoMediaPlayerView;
import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.toastText;
import static com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivityTest.grantStorageOnWifi;
import static com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivityTest.resetDatabase;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseProjectActivityTest {

    /**
     * The login reply arrives asynchronously and subscribe saves the token only when it does, so
     * await(UserHelper::isLogin) stops any test from starting before the session exists.
     */
    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(UserHelper::isLogin);
    }

    /**
     * Stops the server that setUp started, so the next test starts its own; some tests edit the
     * server's lists in place.
     */
    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void showsTheTaskCatalogOfTheCourse() {
        CourseProjectActivity activity = open(1);
        RecyclerView tasks = activity.findViewById(R.id.rv_course_tasks);
        // The adapter can exist before its rows are bound. The wait therefore checks both the item
        // count and the two names read from laid-out rows, because names(tasks) only sees rows
        // that are attached.
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2 && names(tasks).size() == 2);

        assertEquals("Java 入门", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // Each displayed name carries a number prefix such as "第1课时" in front of the task title.
        // The adapter items below hold the bare title and the task type.
        assertEquals("[第1课时 第一课 变量, 第2课时 第二课 循环]", names(tasks).toString());
        // Reading items from the adapter rather than from views gives access to task.type, such as
        // text or video, which the row text does not show.
        CourseTaskGammaAdapter adapter = (CourseTaskGammaAdapter) tasks.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).task.type + ":" + adapter.getItem(i).title);
        }
        assertEquals("[text:第一课 变量, video:第二课 循环]", titles.toString());
    }

    @Test
    public void tappingATestpaperTaskOpensItsIntroduction() {
        CourseProjectActivity activity = open(3);
        RecyclerView tasks = activity.findViewById(R.id.rv_course_tasks);
        await(() -> names(tasks).size() == 2);

        // Row 1 of course 3 is its testpaper task. The tap must start TestpaperIntroActivity
        // carrying the task (id 32) and the course project (id 3) as serializable extras.
        tasks.getChildAt(1).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestpaperIntroActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(32, ((CourseTaskBean) started.getSerializableExtra("course_task")).id);
        assertEquals(3, ((CourseProject) started.getSerializableExtra("course_project")).id);
    }

    @Test
    public void aLiveTaskOpensItsRoomAndFinishesWhenTheStudentSaysSo() {
        CourseProjectActivity activity = open(3);
        RecyclerView tasks = activity.findViewById(R.id.rv_course_tasks);
        await(() -> names(tasks).size() == 2);

        // Row 0 of course 3 is a live task. A tap both starts HTML5WebViewActivity on
        // "/live/rooms/31" and shows the "replayFinishDialog", so the wait needs both before the
        // intent is read.
        tasks.getChildAt(0).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null
                && activity.getSupportFragmentManager().findFragmentByTag("replayFinishDialog") != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HTML5WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SchoolServer.baseUrl() + "/live/rooms/31", started.getStringExtra(HTML5WebViewActivity.URL));

        // After the room opens, one task result is expected on the server. The wait makes sure it
        // exists before the dialog's confirm is tapped, and the test then waits for that record's
        // status to become "finish".
        await(() -> SchoolServer.store().has("taskResults") && SchoolServer.list("taskResults").size() == 1);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("replayFinishDialog");
        dialog.getDialog().findViewById(R.id.tv_alert_confirm).performClick();
        await(() -> "finish".equals(SchoolServer.list("taskResults").get(0).getAsJsonObject().get("status").getAsString()));
    }

    @Test
    public void anUnsupportedTaskOffersItsWebLinkOrElseSaysSo() {
        // Edits the server's third course in place, before the page loads it: its second task
        // becomes type "flash" and gets a courseUrl. The tap on it then offers that link in an
        // ESAlertDialog instead of opening the task.
        JsonObject task = SchoolServer.list("courses").get(2).getAsJsonObject().getAsJsonArray("tasks").get(1).getAsJsonObject();
        task.addProperty("type", "flash");
        task.addProperty("courseUrl", SchoolServer.baseUrl() + "/course/3/task/32");
        CourseProjectActivity activity = open(3);
        RecyclerView tasks = activity.findViewById(R.id.rv_course_tasks);
        await(() -> names(tasks).size() == 2);

        tasks.getChildAt(1).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        // Confirming the dialog puts the task link on the clipboard, and ClipboardUtils reads it
        // back.
        dialog.getView().findViewById(R.id.tv_alert_confirm).performClick();
        assertEquals(SchoolServer.baseUrl() + "/course/3/task/32", ClipboardUtils.getText().toString());

        // Once courseUrl is removed there is no link to offer. A freshly opened page reloads the
        // edited task, and tapping it must show only the task_not_support toast.
        task.remove("courseUrl");
        CourseProjectActivity again = open(3);
        RecyclerView list = again.findViewById(R.id.rv_course_tasks);
        await(() -> names(list).size() == 2);
        list.getChildAt(1).performClick();
        await(() -> again.getString(R.string.task_not_support).equals(toastText()));
    }

    @Test
    public void aCloudVideoLessonCachedFromTheCoursePageDownloadsWithItsNotificationAndPlaysOffline() throws Exception {
        // Before caching, the test needs a fresh database, storage permission, Wi-Fi and free
        // space (grantStorageOnWifi), and the school site info saved through SchoolServiceImpl.
        resetDatabase();
        grantStorageOnWifi();
        SchoolServiceImpl school = new SchoolServiceImpl();
        school.getSchoolSite_v3(WeldemexApp.app.host).subscribe(school::saveCurrentSiteInfo);
        await(() -> school.getCurrentSchool() != null);
        CourseProjectActivity activity = open(1);
        await(() -> activity.findViewById(R.id.tv_course_cache) != null);
        // The cache entry only records an intent for CourseCacheManagerActivity. Robolectric does
        // not launch it, so the test builds the activity from that intent.
        activity.findViewById(R.id.tv_course_cache).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseCacheManagerActivity.class.getName(), next.getComponent().getClassName());
        CourseCacheManagerActivity cache = Robolectric.buildActivity(CourseCacheManagerActivity.class, next).setup().get();
        RecyclerView tasks = cache.findViewById(R.id.rv_tasks);
        await(() -> tasks.getChildCount() > 1);
        TextView status = tasks.getChildAt(1).findViewById(R.id.tv_status);

        // Row 1 is the video lesson. The tap first sets the status to "缓存中". The service it
        // started is then built from the recorded intent and created by hand, and only after that
        // does the status reach "已缓存".
        tasks.getChildAt(1).performClick();
        await(() -> status.getText().toString().startsWith("缓存中"));
        // the system then starts the download service
        ServiceController<LessonDownloadService> service = Robolectric.buildService(LessonDownloadService.class,
                shadowOf(WeldemexApp.app).getNextStartedService()).create();
        await(() -> "已缓存".contentEquals(status.getText()));

        // The files are stored under the download directory for id 1, in a folder named after the
        // resource number v12. It holds two segments and a file also named v12, and each is
        // compared as UTF-8 text.
        File lesson = new File(Utils.getDownloadDirectory(1), "v12");
        for (String[] file : new String[][]{{"s1.ts", "第二课 循环 片段一"}, {"s2.ts", "第二课 循环 片段二"}, {"v12", "k12-0123456789ab"}}) {
            assertEquals(file[1], new String(Files.readAllBytes(new File(lesson, file[0]).toPath()), StandardCharsets.UTF_8));
        }
        // The notification is looked up by id 12 and its title is the lesson title. Sending its
        // contentIntent must start CourseCacheManagerActivity for course 1.
        NotificationManager manager = (NotificationManager) WeldemexApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(12);
        assertEquals("第二课 循环", shadowOf(notification).getContentTitle().toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(WeldemexApp.app).getNextStartedActivity();
        assertEquals(CourseCacheManagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(CourseCacheManagerActivity.COURSE_ID, 0));
        service.destroy();

        // offline, the cached lesson plays from the player's local server
        SchoolServer.stop();
        try (ServerSocket free = new ServerSocket(0)) {
            LocalServer.port = free.getLocalPort();
        }
        Thread.sleep(800); // the list ignores a second tap on the row within 800 ms
        tasks.getChildAt(1).performClick();
        await(() -> shadowOf(cache).peekNextStartedActivity() != null);
        // Robolectric does not create bound services. The test creates CloudPlayerService and
        // registers its binder for that component before building LessonVideoPlayerActivity from
        // the intent the cache screen started.
        CloudPlayerService player = Robolectric.buildService(CloudPlayerService.class).create().get();
        shadowOf(WeldemexApp.app).setComponentNameAndServiceForBindService(
                new ComponentName(WeldemexApp.app, CloudPlayerService.class), player.onBind(new Intent()));
        Robolectric.buildActivity(LessonVideoPlayerActivity.class, shadowOf(cache).getNextStartedActivity()).setup();
        // The view can be null at first, and its playlist is set only later, so the wait checks
        // both before casting.
        await(() -> player.getPlayer().mMediaPlayerView != null
                && ((ExoMediaPlayerView) player.getPlayer().mMediaPlayerView).playlist != null);
        String local = "http://localhost:" + LocalServer.port + "/";
        // Offline, the player gets exactly one URL, the localhost playlist for v12. Fetching it
        // over HTTP shows that segment lines point back to the local server, for example local +
        // "v12/s2.ts?schoolId=1".
        assertArrayEquals(new String[]{local + "playlist/v12.m3u8"}, ((ExoMediaPlayerView) player.getPlayer().mMediaPlayerView).playlist);
        try (InputStream in = new URL(local + "playlist/v12.m3u8").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(local + "v12/s2.ts?schoolId=1"));
        }
        player.onDestroy();
    }

    /** Starts the course page the way its callers do: launch(context, courseId, 0). */
    static CourseProjectActivity open(int courseId) {
        // launch() only records an intent on the host. The test takes that intent, builds the page
        // from it, and waits for the task RecyclerView to exist before returning.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseProjectActivity.launch(host, courseId, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CourseProjectActivity activity = Robolectric.buildActivity(CourseProjectActivity.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.rv_course_tasks) != null);
        return activity;
    }

    /**
     * Collects tv_task_name text from attached child views only. Rows without that view are
     * skipped, and when no rows are laid out yet the list is empty, which is why the waits compare
     * its size.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_task_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
