/*
 * Exercises the app's Room download database through its DAOs under Robolectric.
 * saveLessonDownload writes lesson, media and segment-url rows in the order the download code
 * does. The tests then change statuses and check the joined DownloadTaskDbModel queries, the
 * status filters, url rows going away with their media row, and per-user course rows. setUp and
 * tearDown clear the static sInstance field by reflection, so each test works on the database that
 * getInstance builds after that reset.
 */
package com.weldemex.kuozhi.util.database;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomDatabaseTest {

    /**
     * Owner of every row these tests save; USER + 1 stands for a second user whose queries must
     * see none of USER's rows.
     */
    private static final int USER = 7;

    private RoomDatabase mDb;

    @Before
    public void setUp() throws Exception {
        // Clearing first means a singleton left by another test class is not reused here.
        resetInstance();
        mDb = RoomDatabase.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        // Close before clearing the field, so the next test cannot receive this closed instance.
        mDb.close();
        resetInstance();
    }

    private static void resetInstance() throws Exception {
        // The name must match RoomDatabase's private static field; if it is renamed,
        // getDeclaredField throws and every test fails in setUp.
        Field field = RoomDatabase.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.set(null, null);
    }

    /** 按下载代码的顺序保存课时下载：课时行、资源行（mediaId 回填）、片段 url 行 */
    private void saveLessonDownload(int courseId, int lessonId, int mediaId, MediaType type, String... urls) {
        LessonDownloadDB lesson = new LessonDownloadDB().from(USER, courseId, lessonId);
        lesson.resNo = "res" + lessonId;
        mDb.getLessonDownloadDao().save(lesson);
        // The lesson row is saved without a media id and linked afterwards; the lesson-to-media
        // joins below follow this link.
        mDb.getLessonDownloadDao().updateMediaId(USER, lessonId, mediaId);
        MediaDownloadDB media = new MediaDownloadDB(mediaId, type);
        // totalNum is the number of segment urls, so it is 0 when no urls are passed, as in
        // mediaSavedWithoutTypeStaysReadable.
        media.totalNum = urls.length;
        media.resNo = lesson.resNo;
        mDb.getMediaDownloadDao().save(media);
        for (String url : urls) {
            MediaDownloadUrlDB urlDB = new MediaDownloadUrlDB(mediaId);
            urlDB.url = url;
            mDb.getMediaDownloadUrlDao().save(urlDB);
        }
    }

    @Test
    public void lessonDownloadIsSavedReadThroughTheCacheJoinAndDeletedWithItsUrls() {
        saveLessonDownload(3, 11, 501, MediaType.m3u8, "http://v/1.ts", "http://v/2.ts");
        // Before any media or segment status is set, the finish query finds nothing for lesson 11.
        assertNull(LessonDownloadSupport.queryM3U8ModelForFinish(USER, 11));

        mDb.getMediaDownloadUrlDao().updateStatus(1, "http://v/1.ts");
        mDb.getMediaDownloadUrlDao().updateStatus(1, "http://v/2.ts");
        // Read against the assertions below: downNum 2, status 1, for media 501.
        mDb.getMediaDownloadDao().updateDownNumAndStatus(2, 1, 501);

        // The join returns one model per lesson row of the user, carrying the course, lesson,
        // media and resNo fields.
        List<DownloadTaskDbModel> models = mDb.getLessonDownloadDao().getDownloadTaskModelByLessonDownload(USER);
        assertEquals(1, models.size());
        DownloadTaskDbModel model = models.get(0);
        assertEquals(3, model.courseId);
        assertEquals(11, model.lessonId);
        assertEquals(501, model.mediaId);
        assertEquals(MediaType.m3u8, model.mediaType);
        assertEquals(1, model.status);
        assertEquals(2, model.downNum);
        assertEquals("res11", model.resNo);
        assertNotNull(LessonDownloadSupport.queryM3U8ModelForFinish(USER, 11));
        assertEquals(2, mDb.getMediaDownloadUrlDao().getByMediaId(501).size());

        // Only the media row is deleted directly; the asserts below expect its url rows to be gone
        // as well.
        mDb.getMediaDownloadDao().deleteByMediaId(501);
        mDb.getLessonDownloadDao().deleteByUserIdAndLessonId(USER, 11);

        assertTrue(mDb.getMediaDownloadUrlDao().getByMediaId(501).isEmpty());
        assertNull(mDb.getMediaDownloadUrlDao().getByUrl("http://v/1.ts"));
        assertTrue(mDb.getLessonDownloadDao().getDownloadTaskModelByLessonDownload(USER).isEmpty());
    }

    @Test
    public void mediaSavedWithoutTypeStaysReadable() {
        // No urls and a null type give a media row with totalNum 0; the null type must survive
        // both a direct read and the join.
        saveLessonDownload(3, 12, 502, null);

        assertNull(mDb.getMediaDownloadDao().getByMediaId(502).mediaType);
        assertNull(mDb.getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId(USER, 12).mediaType);
    }

    @Test
    public void statusQueriesFilterOnMediaAndUrlStatus() {
        saveLessonDownload(3, 21, 601, MediaType.m3u8, "http://v/a.ts", "http://v/b.ts");
        saveLessonDownload(3, 22, 602, MediaType.ppt, "http://p/1.png");
        // Only the ppt media 602 gets status 1, and only a.ts among 601's segments, so a status
        // filter of {1} picks lesson 22 and a filter of 0 picks lesson 21.
        mDb.getMediaDownloadDao().updateStatus(1, 602);
        mDb.getMediaDownloadUrlDao().updateStatus(1, "http://v/a.ts");

        // The M3U8 in the name notwithstanding, this query returns the ppt lesson 22, so it
        // filters on media status, not on media type.
        List<DownloadTaskDbModel> finished = mDb.getLessonDownloadDao().getM3U8DbModelByUserIdAndStatus(USER, new int[]{1});
        assertEquals(1, finished.size());
        assertEquals(22, finished.get(0).lessonId);
        List<DownloadTaskDbModel> doing = mDb.getLessonDownloadDao()
                .getM3U8DbModelByUserIdAndLessonIdsAndStatus(USER, new int[]{21, 22}, 0);
        assertEquals(1, doing.size());
        assertEquals(21, doing.get(0).lessonId);
        assertEquals(2, mDb.getLessonDownloadDao().getM3U8DbModelByUserIdAndLessonIds(USER, new int[]{21, 22}).size());
        // USER + 1 owns no rows, so even both statuses give an empty list.
        assertTrue(mDb.getLessonDownloadDao().getM3U8DbModelByUserIdAndStatus(USER + 1, new int[]{0, 1}).isEmpty());

        // This returns url rows rather than models: lesson 21's segments with url status 1, which
        // is a.ts only.
        List<MediaDownloadUrlDB> doneUrls = mDb.getLessonDownloadDao().getM3U8DbModelByUserIdAndLessonId(USER, 21, 1);
        assertEquals(1, doneUrls.size());
        assertEquals("http://v/a.ts", doneUrls.get(0).url);
        // b.ts is the one url of media 601 still at status 0.
        assertEquals(1, mDb.getMediaDownloadUrlDao().getByMediaIdAndStatus(601, 0).size());
        assertEquals(2, mDb.getMediaDownloadUrlDao().getM3U8DbModelByUserIdAndLessonId(USER, 21).size());
    }

    @Test
    public void emptyCoursesAreKeptPerUserAndClassroomCoursesFoundByCourseId() {
        // The same course 5 is marked for two users; deleting it for USER must leave the other
        // user's row.
        mDb.getCourseEmptyDao().save(Arrays.asList(new CourseEmptyDB(USER, 5), new CourseEmptyDB(USER + 1, 5)));
        // Lesson 31 is in course 5, so the classroom lookup at the end can reach it.
        saveLessonDownload(5, 31, 701, MediaType.m3u8);

        mDb.getCourseEmptyDao().deleteByUserIdAndCourseId(USER, 5);

        List<CourseEmptyDB> left = mDb.getCourseEmptyDao().getAll();
        assertEquals(1, left.size());
        assertEquals(USER + 1, left.get(0).userId);

        ClassRoomCoursesDB classRoomCourses = new ClassRoomCoursesDB();
        classRoomCourses.classroomId = 9;
        classRoomCourses.courseId = 5;
        mDb.getClassRoomCoursesDao().save(classRoomCourses);
        assertEquals(9, mDb.getClassRoomCoursesDao().getByCourseId(5).classroomId);
        assertNull(mDb.getClassRoomCoursesDao().getByCourseId(9));
        // Classroom 9 leads to course 5 and then to USER's lesson 31, giving one row.
        assertEquals(1, mDb.getLessonDownloadDao().getByUserIdForClassroomId(USER, 9).size());
    }
}
