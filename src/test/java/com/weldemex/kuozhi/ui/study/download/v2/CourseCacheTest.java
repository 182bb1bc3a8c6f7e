/*
 * Exercises the cache screens, CourseCacheManagerActivity and MineCacheActivity, against
 * SchoolServer, the Room database and LessonDownloadService. setUp and tearDown give each test a
 * fresh database, a logged-in user and storage on Wi-Fi through the shared helpers. Some tests tap
 * rows so that records are written and the service is started, then create that service from its
 * recorded intent so the download actually runs. Others seed records with saveCachedLesson so that
 * a download appears finished. Server data is edited in place before the screen opens, either by
 * copying lesson 12's task, media and cloud resource or by adding a ppt lesson, so the new rows
 * are listed.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.kuozhi.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import utils.EncryptUtils;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivityTest.grantStorageOnWifi;
import static com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivityTest.resetDatabase;
import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseCacheTest {

    /**
     * The logged-in user's id. Lesson records are looked up by user id and lesson id.
     */
    private int mUserId;

    @Before
    public void setUp() throws Exception {
        resetDatabase();
        WeldemexApp.app.host = SchoolServer.start();
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        mUserId = WeldemexApp.app.loginUser.id;
        grantStorageOnWifi();
    }

    @After
    public void tearDown() throws Exception {
        SchoolServer.stop();
        RoomDatabase.getInstance().close();
        resetDatabase();
    }

    /** A finished lesson download of course 1 (Java 入门), saved as the download code saves it. */
    private void saveCachedLesson() {
        // The course row claims one cached lesson, which MineCacheActivity later shows as
        // "已缓存1/1个课时".
        CourseDB course = new CourseDB();
        course.courseId = 1;
        course.title = "Java 入门";
        course.cacheNum = 1;
        RoomDatabase.getInstance().getCourseDao().save(course);
        // Links lesson 12 to media 501. Status 1, with downNum equal to totalNum (2 of 2), makes
        // the lesson show as "已缓存".
        RoomDatabase.getInstance().getLessonDownloadDao().save(new LessonDownloadDB().from(mUserId, 1, 12));
        RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(mUserId, 12, 501);
        MediaDownloadDB media = new MediaDownloadDB(501, MediaType.PaaS);
        media.status = 1;
        media.totalNum = 2;
        media.downNum = 2;
        RoomDatabase.getInstance().getMediaDownloadDao().save(media);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private CourseCacheManagerActivity openCourseCache() {
        // FROM_CACHE false matches an opening from the course page; MineCacheActivity opens this
        // screen with true.
        Intent intent = new Intent(WeldemexApp.app, CourseCacheManagerActivity.class)
                .putExtra(CourseCacheManagerActivity.COURSE_ID, 1)
                .putExtra(CourseCacheManagerActivity.FROM_CACHE, false);
        CourseCacheManagerActivity activity = Robolectric.buildActivity(CourseCacheManagerActivity.class, intent).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.rv_tasks);
        // Waiting for more than one child ensures that row 1, the first cacheable lesson, is
        // bound.
        await(() -> tasks.getChildCount() > 1);
        return activity;
    }

    @Test
    public void courseCacheListsTheCacheableLessonAndDownloadingItRecordsIt() {
        CourseCacheManagerActivity activity = openCourseCache();
        RecyclerView tasks = activity.findViewById(R.id.rv_tasks);

        assertEquals("第二课 循环", text(tasks, 1, R.id.tv_title));
        // Row 0, the text lesson, shows "不支持缓存", while row 1, the video lesson, can be cached.
        assertEquals("不支持缓存", text(tasks, 0, R.id.tv_status));
        tasks.getChildAt(1).performClick();
        // The records are written asynchronously, so the test waits for course 1's row before
        // checking the lesson record and the started service.
        await(() -> RoomDatabase.getInstance().getCourseDao().getByCourseId(1) != null);

        assertNotNull(RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdAndLessonId(mUserId, 12));
        assertEquals("Java 入门", RoomDatabase.getInstance().getCourseDao().getByCourseId(1).title);
        Intent service = shadowOf(WeldemexApp.app).getNextStartedService();
        assertEquals(LessonDownloadService.class.getName(), service.getComponent().getClassName());
    }

    /** Lesson 15 (第五课 数组): a second cloud video lesson of course 1, with its own media 502 and resource v15. */
    private static void addSecondVideoLesson() {
        // The first course in the server's list is copied as lesson 12's task with deepCopy, so
        // the edits do not change lesson 12 itself. The copy gets id 15, number 3 and media 502.
        JsonArray courseTasks = SchoolServer.list("courses").get(0).getAsJsonObject().getAsJsonArray("tasks");
        JsonObject task = courseTasks.get(1).getAsJsonObject().deepCopy();
        task.addProperty("id", 15);
        task.addProperty("title", "第五课 数组");
        task.addProperty("number", 3);
        task.getAsJsonObject("activity").addProperty("mediaId", 502);
        courseTasks.add(task);
        // Lesson 12's media and its cloud resource v12 are copied in the same way with resNo and
        // no set to v15, so the two lessons resolve to different resources.
        JsonObject media = SchoolServer.find("taskMedias", "taskId", "12").deepCopy();
        media.addProperty("taskId", 15);
        media.addProperty("resNo", "v15");
        SchoolServer.list("taskMedias").add(media);
        JsonObject resource = SchoolServer.find("cloudResources", "no", "v12").deepCopy();
        resource.addProperty("no", "v15");
        SchoolServer.list("cloudResources").add(resource);
    }

    @Test
    public void twoLessonsQueuedTogetherEachKeepTheirOwnResource() {
        addSecondVideoLesson();
        CourseCacheManagerActivity activity = openCourseCache();
        RecyclerView tasks = activity.findViewById(R.id.rv_tasks);
        // Three rows are expected: the text lesson, lesson 12 and lesson 15.
        await(() -> tasks.getChildCount() == 3);

        // Both rows are tapped before the service exists, so one created service has to complete
        // both queued lessons.
        tasks.getChildAt(1).performClick();
        tasks.getChildAt(2).performClick();
        ServiceController<LessonDownloadService> service = Robolectric.buildService(LessonDownloadService.class,
                shadowOf(WeldemexApp.app).getNextStartedService()).create();
        await(() -> "已缓存".equals(text(tasks, 1, R.id.tv_status)) && "已缓存".equals(text(tasks, 2, R.id.tv_status)));

        // Each lesson's stored M3U8 model must keep its own resource number: v12 for lesson 12 and
        // v15 for lesson 15.
        assertEquals("v12", DownloadTaskUtil.queryM3U8Model(mUserId, 12, 1).resNo);
        assertEquals("v15", DownloadTaskUtil.queryM3U8Model(mUserId, 15, 1).resNo);
        assertFalse(CloudSupportHelper.isDownloadOldM3U8CacheResource(mUserId, 12));
        service.destroy();
    }

    @Test
    public void aPptLessonIsCachedWithItsPageImagesAndOpensOffline() throws Exception {
        JsonArray courseTasks = SchoolServer.list("courses").get(0).getAsJsonObject().getAsJsonArray("tasks");
        // Gson's JsonParser reads these lenient literals, with unquoted keys and single quotes.
        // Lesson 16 is a ppt task linked to media 503 and resource p16.
        courseTasks.add(JsonParser.parseString("{id: 16, title: '第六课 幻灯片', type: 'ppt', number: 3, status: 'published', activity: {mediaId: 503}}"));
        SchoolServer.list("taskMedias").add(JsonParser.parseString("{taskId: 16, courseId: 1, title: '第六课 幻灯片', type: 'ppt', resNo: 'p16'}"));
        JsonObject ppt = JsonParser.parseString("{no: 'p16', type: 'ppt', version: '3', images: []}").getAsJsonObject();
        List<byte[]> pages = new ArrayList<>();
        // Page i is an i×i PNG (1×1, then 2×2), so the two pages have different bytes. Each is
        // kept in pages for comparison and also embedded in the resource as Base64.
        for (int i = 1; i <= 2; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            pages.add(png.toByteArray());
            ppt.getAsJsonArray("images").add(JsonParser.parseString("{name: '" + i + ".png', content: '" + Base64.getEncoder().encodeToString(png.toByteArray()) + "'}"));
        }
        SchoolServer.list("cloudResources").add(ppt);
        CourseCacheManagerActivity activity = openCourseCache();
        RecyclerView tasks = activity.findViewById(R.id.rv_tasks);
        await(() -> tasks.getChildCount() == 3);

        tasks.getChildAt(2).performClick();
        ServiceController<LessonDownloadService> service = Robolectric.buildService(LessonDownloadService.class,
                shadowOf(WeldemexApp.app).getNextStartedService()).create();
        await(() -> "已缓存".equals(text(tasks, 2, R.id.tv_status)));
        service.destroy();
        // Page images are stored in the ppt path for the domain and media 503. Each file is named
        // by the md5 of its URL, for example baseUrl + "/files/media/p16/1.png".
        File dir = PathHelper.getPPTFilePath(WeldemexApp.app.domain, 503);
        for (int i = 1; i <= 2; i++) {
            String url = SchoolServer.baseUrl() + "/files/media/p16/" + i + ".png";
            assertArrayEquals(pages.get(i - 1), Files.readAllBytes(new File(dir, EncryptUtils.md5(url)).toPath()));
        }

        // With the server stopped, opening the lesson must rely on the cached images, and
        // PPTLessonActivity must show both pages.
        SchoolServer.stop();
        Thread.sleep(800); // the list ignores a second tap on the row within 800 ms
        tasks.getChildAt(2).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        PPTLessonActivity lesson = Robolectric.buildActivity(PPTLessonActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        LinearLayout shown = lesson.findViewById(R.id.ll_ppt_pages);
        assertEquals(2, shown.getChildCount());
    }

    @Test
    public void myCacheShowsTheCachedCourseAndOpensItsCache() {
        saveCachedLesson();
        // Built without extras, MineCacheActivity lists the cached courses it reads from the
        // database.
        MineCacheActivity activity = Robolectric.buildActivity(MineCacheActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);

        assertEquals("Java 入门", text(list, 0, R.id.tv_title));
        assertEquals("已缓存1/1个课时", text(list, 0, R.id.tv_num));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseCacheManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(CourseCacheManagerActivity.COURSE_ID, 0));
        // Opening from My cache sets FROM_CACHE to true, unlike the course page entry.
        assertTrue(next.getBooleanExtra(CourseCacheManagerActivity.FROM_CACHE, false));
    }

    @Test
    public void deletingACachedLessonRemovesTheCourseFromMyCache() {
        saveCachedLesson();
        CourseCacheManagerActivity activity = openCourseCache();
        RecyclerView tasks = activity.findViewById(R.id.rv_tasks);
        assertEquals("已缓存", text(tasks, 1, R.id.tv_status));

        // In edit mode a row tap selects the row instead of opening it, and the delete button
        // shows the selected count, "删除(1)".
        activity.findViewById(R.id.tvEdit).performClick();
        shadowOf(getMainLooper()).idle();
        tasks.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.tvDelete)).getText().toString());
        // Delete asks for confirmation in an ESAlertDialog, and only the confirm tap removes
        // lesson 12's record.
        activity.findViewById(R.id.tvDelete).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        dialog.getView().findViewById(R.id.tv_alert_confirm).performClick();
        shadowOf(getMainLooper()).idle();

        assertNull(RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdAndLessonId(mUserId, 12));
        // A new MineCacheActivity reloads from the database. After its refresh ends, the course
        // whose only lesson was deleted no longer appears.
        MineCacheActivity mine = Robolectric.buildActivity(MineCacheActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) mine.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(0, list.getChildCount());
    }
}
