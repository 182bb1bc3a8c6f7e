/*
 * Seeds an old-format download cache for the logged-in user and checks that
 * CacheDataMigrationHelper moves it into the Room database. The old cache is course and lesson
 * JSON rows in data_cache, a playlist row in data_m3u8, two segment rows in data_m3u8_url, and two
 * segment files on disk. setUp resets the databases, starts SchoolServer and logs in, so mUserId
 * and mHost come from the server's login user; tearDown stops the server, closes Room and resets
 * again so the next test starts empty. The test collects the helper's progress values, then checks
 * the migration status, the new rows, the moved files and that the old folder is gone.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.database.SqliteUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import school.SchoolServer;

import static com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivityTest.resetDatabase;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheDataMigrationHelperTest {

    /**
     * COURSE and LESSON go into the seeded rows; MEDIA is never written by seedOldCache and
     * appears only in the assertions, as the media id the migrated lesson must carry.
     */
    private static final int COURSE = 1;
    private static final int LESSON = 12;
    private static final int MEDIA = 501;

    private int mUserId;
    private String mHost;

    @Before
    public void setUp() throws Exception {
        resetDatabase();
        WeldemexApp.app.host = SchoolServer.start();
        // domain is the authority (host and port) of the server's base URL; mHost takes this
        // value, and it becomes both the "host" column of the old row and a folder name in the old
        // path.
        WeldemexApp.app.domain = Uri.parse(WeldemexApp.app.host).getAuthority();
        // Clearing the token makes the await below wait for this login's saveToken rather than
        // pass on a token left from earlier.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        // loginUser is read only after the token wait, so it holds the user that this login
        // returned.
        mUserId = WeldemexApp.app.loginUser.id;
        mHost = WeldemexApp.app.domain;
    }

    @After
    public void tearDown() throws Exception {
        SchoolServer.stop();
        // The Room instance opened during the test is closed before resetDatabase clears the
        // stored data.
        RoomDatabase.getInstance().close();
        resetDatabase();
    }

    /** 旧版本的缓存：kuozhi_cache.db 中的课程、课时、m3u8 记录，以及 videos/用户/网校/课时 下的片段文件 */
    public static File seedOldCache(int userId, String host) throws Exception {
        // Writes straight through the old SQLite helper, so the rows have the shape the migration
        // reads: type, key and JSON value in data_cache, keyed "course-1" and "lesson-12" here.
        SQLiteDatabase db = SqliteUtil.getUtil(WeldemexApp.app).getWritableDatabase();
        db.insert("data_cache", null, cache("course", "course-" + COURSE,
                "{\"id\":" + COURSE + ",\"title\":\"Java 入门\",\"courseSetTitle\":\"Java 入门\",\"largePicture\":\"http://img/c1.jpg\"}"));
        db.insert("data_cache", null, cache("lesson", "lesson-" + LESSON,
                "{\"id\":" + LESSON + ",\"courseId\":" + COURSE + ",\"title\":\"第二课 循环\"}"));
        // The playlist row marks lesson 12 as finished for this user and host, with 2 of 2
        // segments downloaded.
        ContentValues m3u8 = new ContentValues();
        m3u8.put("host", host);
        m3u8.put("userId", userId);
        m3u8.put("lessonId", LESSON);
        m3u8.put("finish", 1);
        m3u8.put("totalNum", 2);
        m3u8.put("downloadNum", 2);
        m3u8.put("playList", "#EXTM3U");
        db.insert("data_m3u8", null, m3u8);
        // The old layout is videos/<userId>/<host>/<lessonId> under app storage; for user 7 on
        // host "h:80" that is videos/7/h:80/12.
        File lessonDir = new File(AppUtil.getAppStorage(), "videos/" + userId + "/" + host + "/" + LESSON);
        // Opening a FileOutputStream needs the parent folder to exist, so the folder is created
        // before the loop writes into it.
        lessonDir.mkdirs();
        for (String name : new String[]{"seg0.ts", "seg1.ts"}) {
            ContentValues url = new ContentValues();
            url.put("lessonId", LESSON);
            url.put("finish", 1);
            url.put("url", name);
            db.insert("data_m3u8_url", null, url);
            try (FileOutputStream out = new FileOutputStream(new File(lessonDir, name))) {
                // Each segment file holds its own name's bytes, so the file is not empty when it
                // is moved.
                out.write(name.getBytes());
            }
        }
        // The folder is returned so the caller can check that the migration removed it.
        return lessonDir;
    }

    /**
     * Builds one data_cache row; type, key and value are the only columns set.
     */
    private static ContentValues cache(String type, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    @Test
    public void oldDownloadAfterLoginMovesIntoTheRoomDatabase() throws Exception {
        File lessonDir = seedOldCache(mUserId, mHost);
        // Before migrating, the manager must report that there is old data to migrate; the final
        // assertion checks that this report turns false.
        assertTrue(new CacheDataMigrationManager().checkMigration());

        CacheDataMigrationHelper helper = new CacheDataMigrationHelper();
        List<Integer> progress = new ArrayList<>();
        // helper.start acts as the emitter body; BUFFER mode keeps any progress events sent before
        // the subscriber requests them, and the checks below read the list right after subscribe
        // returns.
        Observable.<CacheDataMigrationHelper.ProgressInfo>create(helper::start, Emitter.BackpressureMode.BUFFER)
                .subscribe(info -> progress.add(info.progress));

        // Only the last progress value is checked; it must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(CacheDataMigrationManager.STATUS_FINISH, CacheDataMigrationManager.getMigrationStatus(mUserId));
        RoomDatabase room = RoomDatabase.getInstance();
        CourseDB course = room.getCourseDao().getByCourseId(COURSE);
        assertEquals("Java 入门", course.title);
        // The old largePicture field must end up as the course set cover.
        assertEquals("http://img/c1.jpg", course.courseSet_cover);
        List<LessonDownloadDB> lessons = room.getLessonDownloadDao().getByUserIdAndCourseId(mUserId, COURSE);
        assertEquals(1, lessons.size());
        assertEquals(LESSON, lessons.get(0).lessonId);
        assertEquals(MEDIA, lessons.get(0).mediaId);
        MediaDownloadDB media = room.getMediaDownloadDao().getByMediaId(MEDIA);
        assertEquals(2, media.totalNum);
        // The old row had finish 1, totalNum 2 and playList "#EXTM3U"; the media row must carry
        // status 1, a total of 2 and the same playlist.
        assertEquals(1, media.status);
        assertEquals("#EXTM3U", media.playList);
        List<MediaDownloadUrlDB> urls = room.getMediaDownloadUrlDao().getByMediaId(MEDIA);
        assertEquals(2, urls.size());
        for (MediaDownloadUrlDB url : urls) {
            assertEquals(1, url.status);
            // Each segment file must now sit at the path PathHelper builds from host, media id and
            // file name.
            assertTrue(PathHelper.getM3u8File(mHost, MEDIA, url.url).exists());
        }
        // The old lesson folder must be deleted, and checkMigration must report nothing left to
        // migrate.
        assertFalse(lessonDir.exists());
        assertFalse(new CacheDataMigrationManager().checkMigration());
    }
}
