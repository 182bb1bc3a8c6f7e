/*
 * Records a lesson for offline download and starts it, and opens a lesson that has already been
 * cached. downloadLesson picks a PPT or video download helper from the lesson type, stores the
 * download record, the parent course and a JSON copy of the lesson, then hands the helper to
 * LessonDownloadService. watchCacheLesson reads that stored download record and lesson copy back
 * to choose between the PPT viewer and the video player.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.GsonUtils;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.cloud.download.util.DownloadResourceTaskUtil;
import com.weldemex.kuozhi.ui.cloud.download.util.PPTDownloadResourceTaskUtil;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.kuozhi.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.kuozhi.ui.study.tasks.video.LessonVideoPlayerActivity;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.database.SqliteUtil;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

public class LessonDownloadManager {

    /**
     * 记录课时的下载并开始下载（number 为清晰度 1/2/3）
     */
    public static void downloadLesson(CourseTaskBean task, int number) {
        // Copies only id, courseId, title, type and mediaId into a LessonItemBean, so the shared
        // overload below works from the same fields whichever bean the caller starts with.
        LessonItemBean lessonItemBean = new LessonItemBean();
        lessonItemBean.id = task.id;
        lessonItemBean.courseId = task.courseId;
        lessonItemBean.title = task.title;
        lessonItemBean.type = task.type;
        lessonItemBean.mediaId = task.getMediaId();
        downloadLesson(lessonItemBean, number);
    }

    public static void downloadLesson(LessonItemBean lessonItemBean, int number) {
        // Any type other than the exact string "ppt" is treated as video (PaaS), including a null
        // type.
        MediaType mediaType = "ppt".equals(lessonItemBean.type) ? MediaType.ppt : MediaType.PaaS;
        // Only video downloads take a definition: number is converted by CloudSupportHelper, while
        // the PPT helper ignores number.
        DownloadTaskUtil taskUtil = mediaType == MediaType.ppt ? new PPTDownloadResourceTaskUtil()
                : new DownloadResourceTaskUtil(CloudSupportHelper.convertDefinition(number));
        // The helper is set up before it is passed to the service at the end, because the service
        // reads its lesson id and the lesson's courseId as soon as it receives it.
        taskUtil.init(lessonItemBean.courseId, lessonItemBean, mediaType);
        DownloadResourceTaskUtil.saveDownloadTaskModel(WeldemexApp.app, lessonItemBean.id,
                ApiTokenUtils.getUserInfo().id, lessonItemBean.courseId, lessonItemBean.mediaId, mediaType, null);
        // The course is saved before the download starts so the cache screens can group this
        // lesson under its course; the lookup is skipped when the course is already stored.
        saveCourse(lessonItemBean.courseId);
        saveLessonData(lessonItemBean);
        // Called last, after every record is written; the service starts itself if it is not
        // running.
        LessonDownloadService.startDownload(WeldemexApp.app, taskUtil);
    }

    /**
     * 我的缓存按课程列出课时，课程没有记录时从服务器取来保存
     */
    private static void saveCourse(int courseId) {
        // A stored course ends the method at once, so each course is fetched from the server at
        // most once per stored record and is not refreshed.
        if (RoomDatabase.getInstance().getCourseDao().getByCourseId(courseId) != null) {
            return;
        }
        // The fetch is asynchronous, so the course row may appear after the download has already
        // started; nothing is saved if the request fails.
        new CourseServiceImpl().getCourse(courseId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CourseProject>() {
                    @Override
                    public void onSuccess(CourseProject course) {
                        CourseDB courseDB = new CourseDB();
                        courseDB.courseId = course.id;
                        courseDB.title = course.title;
                        // Without a courseSet the three courseSet columns stay unset; the middle
                        // cover size is stored only when a cover exists.
                        if (course.courseSet != null) {
                            courseDB.courseSet_id = course.courseSet.id;
                            courseDB.courseSet_title = course.courseSet.title;
                            courseDB.courseSet_cover = course.courseSet.cover != null ? course.courseSet.cover.middle : null;
                        }
                        RoomDatabase.getInstance().getCourseDao().save(courseDB);
                    }
                });
    }

    /**
     * 观看已缓存的课时
     */
    public static void watchCacheLesson(Context context, int lessonId) {
        // With no stored record, courseId falls back to 0 and the lesson is opened as video.
        DownloadTaskDbModel model = DownloadTaskUtil.queryM3U8Model(ApiTokenUtils.getUserInfo().id, lessonId, 1);
        // The lesson copy written by saveLessonData; it is null if none was stored, and the title
        // then falls back to an empty string.
        LessonItemBean lessonItemBean = new LessonDownloadServiceImpl().getLessonCache(lessonId);
        CourseTaskBean task = new CourseTaskBean();
        task.id = lessonId;
        task.courseId = model != null ? model.courseId : 0;
        task.title = lessonItemBean != null ? lessonItemBean.title : "";
        // PPT lessons open PPTLessonActivity with the locally stored page URLs and is_member set
        // to true; the early return keeps them out of the video path.
        if (model != null && model.mediaType == MediaType.ppt) {
            Intent intent = new Intent(context, PPTLessonActivity.class);
            intent.putExtra("task_title", task.title);
            intent.putExtra("ppt_urls", LessonDownloadSupport.getPPTUrls(lessonId));
            intent.putExtra("is_member", true);
            intent.putExtra("course_task", task);
            context.startActivity(intent);
            return;
        }
        // The video player needs a LessonItemBean, so a bare one carrying only id and courseId
        // stands in when no cached copy exists.
        if (lessonItemBean == null) {
            lessonItemBean = new LessonItemBean();
            lessonItemBean.id = lessonId;
            lessonItemBean.courseId = task.courseId;
        }
        task.type = "video";
        CourseProject courseProject = new CourseProject();
        courseProject.id = task.courseId;
        LessonVideoPlayerActivity.toActivity(context, lessonItemBean, task, courseProject, true);
    }

    /**
     * 保存课时数据，离线时由 ILessonDownloadService.getLessonCache 读取
     */
    public static void saveLessonData(LessonItemBean lessonItemBean) {
        // For lesson id 42 the key is "lesson-42"; the type column keeps lesson rows apart from
        // other cached data in the same table.
        String key = "lesson-" + lessonItemBean.id;
        SQLiteDatabase db = SqliteUtil.getUtil(WeldemexApp.app).getWritableDatabase();
        // Deleting first leaves a single row per lesson, so downloading the same lesson again
        // replaces its JSON instead of adding a duplicate.
        db.delete("data_cache", "type=? and key=?", new String[]{"lesson", key});
        ContentValues values = new ContentValues();
        values.put("type", "lesson");
        values.put("key", key);
        values.put("value", GsonUtils.toJson(lessonItemBean));
        db.insert("data_cache", null, values);
    }
}
