/*
 * Moves video caches from an older per-lesson storage layout into the newer download database and
 * folder layout for the current user and host, and reports progress through an RxJava Emitter.
 * start drives a fixed sequence: it scans the old video folder into lesson-to-file lists and reads
 * classroom-to-course links from the old data_cache table. For each lesson it then fetches lesson,
 * course and classroom data over HTTP and queues database rows in the preSave lists. Those lists
 * are written in one pass, the matching files are renamed into their new paths, and the old SQLite
 * rows and folder are removed. The SparseArray maps, filter lists and preSave lists are instance
 * state shared by these steps and reset at the start of each run; a failed check throws
 * IllegalArgumentException out of start through throwError, leaving the saved migration status at
 * 1.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.weldemex.kuozhi.bean.app.http.SimpleError;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.course.Course;
import com.weldemex.kuozhi.bean.study.download.Cache;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.study.classroom.dao.api.ClassroomAPI;
import com.weldemex.kuozhi.module.study.download.service.ILessonDownloadService;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.study.task.dao.api.TaskAPI;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerPresenter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.SharedPrefsHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.database.SqliteUtil;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Emitter;

import com.blankj.utilcode.util.CollectionUtils;

public class CacheDataMigrationHelper {
    public static final String TAG = "CacheDataMigration";

    /**
     * Reads the course and lesson data that the older download flow cached locally;
     * queryCourseData and queryLessonData both go through it.
     */
    private ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();

    //旧的缓存文件相关集合
    //key: lessonID -> 课时id
    //value: fileNames -> 该课时对应的m3u8文件名称和ts文件名称
    private SparseArray<List<String>> oldLessonFileListMap = new SparseArray<>();

    //key: courseId -> 课程id
    //value: classRoomId -> 班级id
    private SparseArray<Integer> courseClassRoomIdMap = new SparseArray<>();

    //key: lessonId -> 课时id
    //value: mediaId -> 资源id
    private SparseArray<Integer> lessonMediaIdMap = new SparseArray<>();

    //key: lessonId -> 课时id
    //value: courseId -> 课程id
    private SparseArray<Integer> lessonCourseIdMap = new SparseArray<>();

    //课程预处理过滤器（已请求结构的数据，不再重复请求）
    private List<Integer> courseFilter = new ArrayList<>();

    //班级预处理过滤器（已请求的班级数据，不再重复请求数据）
    private List<Integer> classRoomFilter = new ArrayList<>();

    //缓存到本地的数据
    private List<CourseDB> preSaveCourseDBList = new ArrayList<>();
    /**
     * Each preSave list is filled while lessons are handled and written only in saveCacheDataToDB,
     * so nothing reaches the new tables until every lesson has been processed without an abort.
     */
    private List<ClassRoomDB> preSaveClassRoomDBList = new ArrayList<>();
    private List<ClassRoomCoursesDB> preSaveClassRoomCoursesDBList = new ArrayList<>();
    /**
     * Media rows are queued only for media ids that have no row yet in the new media table.
     */
    private List<MediaDownloadDB> preSaveMediaDownloadDBList = new ArrayList<>();
    private List<LessonDownloadDB> preSaveLessonDownloadDBList = new ArrayList<>();
    /**
     * Also drives moveOldFileToNewPath: only files listed here are renamed into the new layout, so
     * anything else is lost when clearOldSource deletes the old folder.
     */
    private List<MediaDownloadUrlDB> preSaveMediaDownloadUrlDBList = new ArrayList<>();

    //处理后，需要在课程列表中过滤的课时
    // key: lessonId -> 课时id
    // value: courseId -> 课程id
    private SparseArray<Integer> filterLessonIdMap = new SparseArray<>();
    //处理后，需要在课程列表中过滤的课程
    private SparseArray<Integer> filterCourseIdMap = new SparseArray<>();
    //处理后，需要在课程列表中过滤的班级
    private SparseArray<Integer> filterClassroomIdMap = new SparseArray<>();

    /**
     * Stays 0 when the user service returns no user; used in the old-table SQL filters and in the
     * old folder path.
     */
    public int mUserId;
    /**
     * Host part of the old folder path and the value of the host column in the old data_m3u8 rows;
     * new file paths are built from it as well.
     */
    public String mTargetHost;

    private IUserService mUserService = new UserServiceImpl();

    /**
     * Set by start; while it is null, sendProgressInfo only logs.
     */
    private Emitter<ProgressInfo> progressInfoEmitter;
    /**
     * A single instance is changed and emitted again for every progress step, so a consumer that
     * keeps the reference sees later values.
     */
    private ProgressInfo progressInfo = new ProgressInfo();

    public SqliteUtil mSqliteUtil;
    public WeldemexApp app;

    /**
     * User, host and database helper are captured once here, so a user who logs in later is not
     * picked up by an existing instance.
     */
    public CacheDataMigrationHelper() {

        app = WeldemexApp.app;

        User user = mUserService.getUserInfo();

        if (user != null) {
            mUserId = user.id;
        }

        mTargetHost = app.domain;

        // Helper for the old SQLite tables data_m3u8, data_m3u8_url and data_cache; the new tables
        // go through RoomDatabase.
        mSqliteUtil = SqliteUtil.getUtil(app);
    }

    /**
     * 清空必要数据
     */
    private void clearAllList() {
        // Resets every map, filter and preSave list, so a second start on the same instance
        // carries over no rows or filter entries from an earlier run.
        this.oldLessonFileListMap.clear();
        this.courseClassRoomIdMap.clear();
        this.lessonMediaIdMap.clear();
        this.lessonCourseIdMap.clear();
        this.courseFilter.clear();
        this.classRoomFilter.clear();
        this.preSaveCourseDBList.clear();
        this.preSaveClassRoomDBList.clear();
        this.preSaveClassRoomCoursesDBList.clear();
        this.preSaveMediaDownloadDBList.clear();
        this.preSaveLessonDownloadDBList.clear();
        this.preSaveMediaDownloadUrlDBList.clear();
        this.filterLessonIdMap.clear();
        this.filterCourseIdMap.clear();
        this.filterClassroomIdMap.clear();
    }

    /**
     * Runs synchronously on the calling thread and makes blocking HTTP calls, so it has to run off
     * the Android main thread. Saved status is 1 at the start, 2 once files are moved and 3 after
     * cleanup; haveMigrationData returns false while it is 2. Progress runs 0, 1 to 10 for the
     * scan, 11 to 20 for classroom links, 21 to 80 for lessons, 81 to 95 for saving, 96 to 98 for
     * moving, 99 for cleanup, then 100, which also completes the emitter.
     */
    public void start(Emitter<ProgressInfo> emitter) {
        this.progressInfoEmitter = emitter;

        sendProgressInfo(0, "\u5f00\u59cb\u6570\u636e\u8fc1\u79fb");
        //开始迁移
        CacheDataMigrationManager.saveMigrationStatus(1, mUserId);

        //清空旧的数据
        clearAllList();

        //1.加载旧的本地文件
        loadOldLocalSourceMap();

        // Throwing here happens before clearNewSource, so the user's existing new-format downloads
        // are left untouched when nothing qualifies for migration.
        if (oldLessonFileListMap.size() == 0) {
            throwError("\u6ca1\u6709\u5f85\u8fc1\u79fb\u7684\u672c\u5730\u6587\u4ef6\uff5e");
        }

        //清空已下载的数据
        clearNewSource();

        //2.加载课程班级的关系
        loadCourseClassRoomMap();

        //3.缓存文件和课时以及课程的关系,(符合课时条件的才处理)
        handleOldLocalSourceMap();

        //4.保存基本数据(清除无效数据后才保存数据)
        saveCacheDataToDB();

        //5.移动视频文件
        moveOldFileToNewPath();

        //迁移完毕的状态
        CacheDataMigrationManager.saveMigrationStatus(2, mUserId);

        //6.删除本地缓存的旧记录
        clearOldSource();

        //7.将课程列表中已迁移课程过滤
        filterEmptyCourse();

        //迁移完毕的状态
        CacheDataMigrationManager.saveMigrationStatus(3, mUserId);

        //8.迁移完毕
        sendProgressInfo(100, "\u606d\u559c\u5c0f\u4e3b\uff0c\u6570\u636e\u8fc1\u79fb\u5df2\u987a\u5229\u5b8c\u6210\u5566\uff5e");
    }

    /**
     * 将课程列表中已迁移课程过滤
     */
    private void filterEmptyCourse() {
        // Prunes the empty-course records that handleLessonSourceList saved. A record is deleted
        // when the new course table has no row for its course, or when the user now has lesson
        // downloads in that course; records whose course exists but has no downloads stay.
        // Removing from the in-memory list only keeps the final log count in step with the
        // deletions.
        List<CourseEmptyDB> courseEmptyDBList = RoomDatabase.getInstance().getCourseEmptyDao().getAll();
        Log.d(TAG, "filterEmptyCourse start: " + courseEmptyDBList.size());
        if (CollectionUtils.isEmpty(courseEmptyDBList)) {
            return;
        }
        Iterator<CourseEmptyDB> iterator = courseEmptyDBList.iterator();
        while (iterator.hasNext()) {
            CourseEmptyDB next = iterator.next();
            CourseDB courseDB = RoomDatabase.getInstance().getCourseDao().getByCourseId(next.courseId);
            if (courseDB == null) {
                iterator.remove();
                RoomDatabase.getInstance().getCourseEmptyDao().delete(next);
                Log.d(TAG, "filterEmptyCourse remove: " + next.courseId);
                continue;
            }
            List<LessonDownloadDB> lessonDownloadDBList = RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdAndCourseId(next.userId, next.courseId);
            if (!CollectionUtils.isEmpty(lessonDownloadDBList)) {
                iterator.remove();
                //删除
                RoomDatabase.getInstance().getCourseEmptyDao().delete(next);
                Log.d(TAG, "filterEmptyCourse remove: " + next.courseId);
            }
        }
        Log.d(TAG, "filterEmptyCourse end: " + courseEmptyDBList.size());
    }

    /**
     * 清空已下载的数据
     */
    public void clearNewSource() {
        // Deletes every new-format download of this user before the migrated rows are saved, so
        // migrated data is not mixed with earlier new downloads. Lessons whose media row is
        // missing are skipped, because deleteDownloadLesson needs the media id and type.
        // Exceptions are logged and swallowed, so a partial cleanup does not stop the migration.
        try {
            Log.d(TAG, "\u6e05\u9664\u65b0\u7684\u7f13\u5b58\u8d44\u6e90...");
            List<LessonDownloadDB> lessonDownloadDBList = RoomDatabase.getInstance().getLessonDownloadDao().getByUserId(mUserId);
            if (CollectionUtils.isEmpty(lessonDownloadDBList)) {
                return;
            }
            for (LessonDownloadDB lessonDownloadDB : lessonDownloadDBList) {
                MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(lessonDownloadDB.mediaId);
                if (mediaDownloadDB == null) {
                    continue;
                }
                //清除缓存数据
                DownloadTaskUtil.deleteDownloadLesson(mUserId,
                        lessonDownloadDB.lessonId,
                        mediaDownloadDB.mediaId,
                        mediaDownloadDB.mediaType,
                        lessonDownloadDB.resNo);
            }
            Log.d(TAG, "\u6e05\u9664\u65b0\u7684\u7f13\u5b58\u8d44\u6e90\u6210\u529f~");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "\u6e05\u9664\u65b0\u7684\u7f13\u5b58\u8d44\u6e90\u5931\u8d25~");
        }
    }

    /**
     * 清除旧的资源
     */
    public void clearOldSource() {
        // Runs after status 2 is saved; failures are logged and swallowed, so the run can still
        // reach status 3.
        try {
            sendProgressInfo(98, "\u6e05\u9664\u65e7\u7684\u7f13\u5b58\u8d44\u6e90...");
            //删除旧数据库中的本地文件记录
            List<M3U8DbModel> m3U8DbModels = queryM3U8ModelByUserId();
            for (M3U8DbModel m3U8DbModel : m3U8DbModels) {
                // Deletes this lesson's rows for the current user and host. URL rows are keyed by
                // lesson only, so they are removed just when the query below finds no data_m3u8
                // row left for the lesson under this host, for any user.
                mSqliteUtil.delete("data_m3u8",
                        "host=? and userId=? and lessonId=?",
                        new String[]{mTargetHost,
                                String.valueOf(mUserId),
                                String.valueOf(m3U8DbModel.lessonId)});
                List<M3U8DbModel> m3U8DbModelList = queryM3U8ModelByLessonId(m3U8DbModel.lessonId);
                if (CollectionUtils.isEmpty(m3U8DbModelList)) {
                    mSqliteUtil.delete("data_m3u8_url",
                            "lessonId=?",
                            new String[]{String.valueOf(m3U8DbModel.lessonId)});
                }
            }

            //删除旧的目录
            File oldM3u8FilePath = getOldM3u8FilePath(0);
            FileUtils.delete(oldM3u8FilePath);

            sendProgressInfo(99, "\u6e05\u9664\u65e7\u7684\u7f13\u5b58\u8d44\u6e90\u6210\u529f~");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "\u6e05\u9664\u65e7\u7684\u7f13\u5b58\u8d44\u6e90\u5931\u8d25~");
        }
    }

    /**
     * 移动旧文件到新路径
     */
    private void moveOldFileToNewPath() {
        // Renames every file queued in preSaveMediaDownloadUrlDBList from its old lesson folder
        // into the media folder that PathHelper gives in the new layout. The first failed rename
        // throws, and files renamed before it stay in their new location.
        Log.d(TAG, "\u79fb\u52a8\u65e7\u6587\u4ef6\u5230\u65b0\u8def\u5f84: " + preSaveMediaDownloadUrlDBList.size());
        int index = 0;
        int currentProcess = 0;
        for (MediaDownloadUrlDB mediaDownloadUrlDB : preSaveMediaDownloadUrlDBList) {
            String filename = mediaDownloadUrlDB.url;
            File oldM3u8File = getOldM3u8File(filename, mediaDownloadUrlDB.lessonId);
            File m3u8File = PathHelper.getM3u8File(mTargetHost, mediaDownloadUrlDB.mediaId, filename);
            Log.d(TAG, "\u79fb\u52a8\u65e7\u6587\u4ef6\u5230\u65b0\u8def\u5f84\uff1a" + filename);
            // A leftover file at the target is removed first so the rename does not collide with
            // it.
            if (m3u8File.exists()) {
                m3u8File.delete();
            }
            // renameTo moves without copying, which only works within one file system, and it
            // reports failure by returning false rather than throwing.
            boolean result = oldM3u8File.renameTo(m3u8File);
            Log.d(TAG, result + ": " + oldM3u8File.getAbsolutePath() + " => " + m3u8File.getAbsolutePath());
            if (!result) {
                throwError("\u6587\u4ef6\u79fb\u52a8\u5931\u8d25\uff1a" + filename);
            }

            //进度为3份
            int process = (int) ((index / (1.0f * preSaveMediaDownloadUrlDBList.size())) * 3);
            // Sending only when the value rises keeps the emitter to one event per step instead of
            // one per file.
            if (process > 0 && process > currentProcess) {
                sendProgressInfo(process + 95, "");
            }
            currentProcess = process;

            index++;
        }
        sendProgressInfo(98, "\u79fb\u52a8\u65e7\u6587\u4ef6\u5230\u65b0\u8def\u5f84\u5b8c\u6210\uff1a" + preSaveMediaDownloadUrlDBList.size());
    }

    /**
     * 保存数据到数据库
     */
    private void saveCacheDataToDB() {
        // Writes the queued rows in three batches: courses, then classrooms and their course
        // links, then media, URL and lesson download rows. Each batch is skipped when its list is
        // empty.
        Log.d(TAG, "\u4fdd\u5b58\u4e0b\u8f7d\u8bb0\u5f55");
        //1.保存课程信息
        saveCourseDataToDB();
        //2.保存班级课程关系、班级信息
        saveClassRoomDataToDB();
        //3.保存课时、资源、url相关信息
        saveDownloadDataToDB();
        sendProgressInfo(95, "\u4fdd\u5b58\u4e0b\u8f7d\u8bb0\u5f55\u5b8c\u6210");
    }

    /**
     * Fills courseClassRoomIdMap, which preSaveClassRoomData reads, so it has to run before
     * handleOldLocalSourceMap.
     */
    private void loadCourseClassRoomMap() {
        sendProgressInfo(11, "\u52a0\u8f7d\u8bfe\u7a0b\u73ed\u7ea7\u5173\u7cfb=================");
        //1.查询课程班级关系记录
        Map<String, String> stringStringMap = queryClassRoomCourseIds();
        Log.d(TAG, "\u67e5\u8be2\u8bfe\u7a0b\u73ed\u7ea7\u5173\u7cfb\u8bb0\u5f55\u5b8c\u6210: " + stringStringMap.size());

        //2.整理key(班级id), value(课程id)对, 以课程为key，设置进新的map中
        for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();//value=86,75,87,72

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
                continue;
            }

            // Takes the segment after the first hyphen as the classroom id: a key x-12 with value
            // 86,75 puts 86 to 12 and 75 to 12. A key without a hyphen throws
            // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException,
            // and either one propagates out of start.
            String classRoomId = key.split("-")[1];

            String[] courseIds = value.split(",");
            for (String courseId : courseIds) {
                // A course listed under two classrooms keeps whichever entry is visited last, and
                // HashMap iteration order is unspecified.
                courseClassRoomIdMap.put(Integer.parseInt(courseId), Integer.parseInt(classRoomId));
                Log.d(TAG, "\u904d\u5386\u8bfe\u7a0b\u73ed\u7ea7\u5173\u7cfb: " + courseId + "=>" + classRoomId);
            }
        }

        sendProgressInfo(20, "\u52a0\u8f7d\u8bfe\u7a0b\u73ed\u7ea7\u5173\u7cfb\u7ed3\u675f: " + courseClassRoomIdMap.size() + "=================");
    }

    /**
     * 查询课程班级关系
     */
    private Map<String, String> queryClassRoomCourseIds() {
        // Reads every data_cache row whose type is classroom_course_ids. The parser returns null
        // and stores key and value into the map as a side effect, so duplicate keys keep the last
        // row read.
        Log.d(TAG, "\u67e5\u8be2\u8bfe\u7a0b\u73ed\u7ea7\u5173\u7cfb\u8bb0\u5f55\uff1adata_cache");
        Map<String, String> filterClassRoomCourseIdsMap = new HashMap<>();//key: classroomId-1, value: courseIdStr
        SqliteUtil.QueryParser parser = new SqliteUtil.QueryParser<Cache>() {
            @Override
            public Cache parse(Cursor cursor) {
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                filterClassRoomCourseIdsMap.put(key, value);
                return null;
            }
        };

        mSqliteUtil.query(parser, "select * from data_cache where type=?", "classroom_course_ids");

        return filterClassRoomCourseIdsMap;
    }

    /**
     * 循环处理缓存文件和课时以及课程的关系,(符合课时条件的才处理)
     */
    private void handleOldLocalSourceMap() {
        // Visits lessons in ascending id order, since SparseArray keeps its keys sorted, and
        // queues rows for each one through handleLessonSourceList.
        Log.d(TAG, "\u5904\u7406\u7f13\u5b58\u6587\u4ef6\u5173\u8054\u7684\u4fe1\u606f:" + oldLessonFileListMap.size());
        int currentProcess = 0;
        for (int i = 0; i < oldLessonFileListMap.size(); i++) {
            //1.M3U8 url 关联的信息查询
            int lessonId = oldLessonFileListMap.keyAt(i);
            List<String> urlList = oldLessonFileListMap.valueAt(i);

            // Passes finish value 1, the same value haveMigrationData filters on; a lesson without
            // such a row is skipped before the progress update.
            M3U8DbModel m3U8DbModel = queryM3U8Model(lessonId, 1);

            if (m3U8DbModel == null) {//没M3U8对应的记录
                continue;
            }

            //2.对应的url相关信息
            boolean filtered = handleLessonSourceList(lessonId, urlList, m3U8DbModel);

            //进度为60份
            int process = (int) ((i / (1.0f * oldLessonFileListMap.size())) * 60);
            if (process > 0 && process > currentProcess) {
                sendProgressInfo(process + 21, "");
            }
            currentProcess = process;

            if (filtered) {//过滤

                // The course id comes from lessonCourseIdMap and is null when no old local lesson
                // record supplied one.
                Integer integer = lessonCourseIdMap.get(lessonId);

                filterLessonIdMap.put(lessonId, integer);
            }
        }
        sendProgressInfo(80, "\u5904\u7406\u7f13\u5b58\u6587\u4ef6\u5173\u8054\u7684\u4fe1\u606f\u5b8c\u6210=================" + oldLessonFileListMap.size());
    }

    /**
     * 查询或者请求班级信息
     */
    private boolean preSaveClassRoomData(int courseId) {
        // Returns true only when the course's classroom answered 404, now or earlier in this run,
        // which makes handleLessonSourceList drop the lesson. A course with no classroom entry
        // returns false and queues nothing. Otherwise the classroom is fetched once per run,
        // guarded by classRoomFilter, and a link row is queued on every call, so a course with
        // three lessons queues three link rows.
        Integer classRoomId = courseClassRoomIdMap.get(courseId);
        Log.d(TAG, "classRoomId: " + classRoomId);
        if (classRoomId == null) {
            return false;
        }

        if (filterClassroomIdMap.get(classRoomId) != null) {
            return true;
        }

        //3.1 请求班级信息 - 保存班级信息（已存在的班级，不在重复请求）
        if (!classRoomFilter.contains(classRoomId)) {
            Response<ClassroomBean> response = requestClassRoomData(classRoomId);

            // A null response means the call threw, for example with no network, and this aborts
            // the whole migration.
            if (response == null) {
                throwError("\u8bf7\u6c42\u73ed\u7ea7\u4fe1\u606f\u5931\u8d25~");
            }

            // Checked before the body, because Retrofit gives no decoded body for an error status.
            if (isNotFoudHttpError(response)) {

                //加入过滤器（过滤课程）
                filterClassroomIdMap.put(classRoomId, classRoomId);

                //已下架的班级-需要清除
                return true;
            }

            ClassroomBean classroomBean = response.body();

            if (classroomBean == null) {
                throwError("\u8bf7\u6c42\u73ed\u7ea7\u4fe1\u606f\u5931\u8d25~");
            }
            Log.d(TAG, "\u8bf7\u6c42\u73ed\u7ea7\u4fe1\u606f\u6210\u529f\uff1a" + classroomBean.title + classRoomId);

            ClassRoomDB classRoomDB = new ClassRoomDB().from(classroomBean);
            // The classroom row is queued only after a body arrived, and the id goes into
            // classRoomFilter so later courses of the same classroom skip the request.
            preSaveClassRoomDBList.add(classRoomDB);
            classRoomFilter.add(classRoomId);
        }
        //3.2 保存课程班级班级关系
        ClassRoomCoursesDB classRoomCoursesDB = new ClassRoomCoursesDB();
        classRoomCoursesDB.classroomId = classRoomId;
        classRoomCoursesDB.courseId = courseId;
        preSaveClassRoomCoursesDBList.add(classRoomCoursesDB);
        return false;
    }

    /**
     * 保存班级相关的信息
     */
    private void saveClassRoomDataToDB() {
        //3.1 保存班级信息
        Log.d(TAG, "preSaveClassRoomDBList: " + preSaveClassRoomDBList.size());
        // Writes the classroom rows and then the classroom-course link rows, at progress 84 to 87;
        // each batch is skipped when its list is empty.
        if (!CollectionUtils.isEmpty(preSaveClassRoomDBList)) {
            sendProgressInfo(84, "\u4fdd\u5b58\u73ed\u7ea7\u4fe1\u606f");
            RoomDatabase.getInstance().getClassRoomDao().save(preSaveClassRoomDBList);
            sendProgressInfo(85, "\u4fdd\u5b58\u73ed\u7ea7\u4fe1\u606f\u6210\u529f\uff1a" + preSaveClassRoomDBList.size());
        }
        //3.2 保存班级课程关系
        Log.d(TAG, "preSaveClassRoomCoursesDBList: " + preSaveClassRoomCoursesDBList.size());
        if (!CollectionUtils.isEmpty(preSaveClassRoomCoursesDBList)) {
            sendProgressInfo(86, "\u4fdd\u5b58\u73ed\u7ea7\u8bfe\u7a0b\u5173\u7cfb\u4fe1\u606f");
            RoomDatabase.getInstance().getClassRoomCoursesDao().save(preSaveClassRoomCoursesDBList);
            sendProgressInfo(87, "\u4fdd\u5b58\u73ed\u7ea7\u8bfe\u7a0b\u5173\u7cfb\u4fe1\u606f\u6210\u529f\uff1a" + preSaveClassRoomCoursesDBList.size());
        }
    }

    /**
     * 请求班级信息
     */
    private Response<ClassroomBean> requestClassRoomData(int classroomId) {
        // Makes a blocking request with the app token and returns the response whatever its status
        // code; only an exception gives null.
        try {
            Log.d(TAG, "\u8bf7\u6c42\u73ed\u7ea7\u4fe1\u606f\uff1a" + classroomId);
            Response<ClassroomBean> execute = HttpUtils.getInstance()
                    .addTokenHeader(app.token).createApi(ClassroomAPI.class)
                    .getClassroomSync(classroomId).execute();
            Log.d(TAG, "response code: " + execute.code() + "==>classroomId: " + classroomId);
            return execute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //缓存到本地
    private boolean preSaveCourseData(int courseId) {

        // Returns true when the course structure request answered 404, which drops the lesson;
        // otherwise each course is handled once per run through courseFilter. On that first pass
        // the structure is fetched and saved to shared preferences when it is non-empty, a
        // CourseDB is built from the old local course cache, and its cacheable lessons are
        // counted.
        if (filterCourseIdMap.get(courseId) != null) {
            return true;
        }

        //2.1 请求课程结构-保存课程结构到本地（已存在的课程，不再重复请求）
        if (!courseFilter.contains(courseId)) {

            Response<ResponseBody> response = requestCourseItemWithLessons(courseId);

            if (response == null) {
                throwError("\u8bf7\u6c42\u8bfe\u7a0b\u7ed3\u6784\u4fe1\u606f\u5931\u8d25~");
            }

            // The body is first read as a SimpleError. A course structure is a JSON array, which
            // cannot map to that object, so Gson throws, the catch keeps the empty SimpleError
            // created here with a null error, and the array is parsed below. When body() is null,
            // string() throws, body stays null and only the status code can signal 404.
            SimpleError simpleError = new SimpleError();
            String body = null;
            try {
                body = response.body().string();
                simpleError = GsonUtils.fromJson(body, SimpleError.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (simpleError != null && isNotFoudHttpError(response.code(), simpleError.error)) {//已下架的课程 - 需要清除
                //加入过滤器（过滤班级）
                filterCourseIdMap.put(courseId, courseClassRoomIdMap.get(courseId));
                return true;
            }

            List<CourseItemBean> courseItemBeans = null;
            // Parsed only when no error object was found; an error body or an unreadable one
            // leaves the list null and aborts the migration.
            if (body != null && (simpleError == null || simpleError.error == null)) {
                courseItemBeans = GsonUtils.fromJson(body, new TypeToken<List<CourseItemBean>>() {
                }.getType());
            }

            if (courseItemBeans == null) {
                throwError("\u8bf7\u6c42\u8bfe\u7a0b\u7ed3\u6784\u4fe1\u606f\u5931\u8d25~");
            }

            // An empty structure is not saved to preferences, but the course row is still queued,
            // with no lessons counted.
            if (courseItemBeans.size() > 0) {

                Log.d(TAG, "\u8bf7\u6c42\u8bfe\u7a0b\u7ed3\u6784\u4fe1\u606f\u6210\u529f\uff1a" + courseItemBeans.size());

                //保存到本地
                SharedPrefsHelper.saveCourseCacheData(courseId, courseItemBeans);

                Log.d(TAG, "\u4fdd\u5b58\u8bfe\u7a0b\u7ed3\u6784\u4fe1\u606f\u5230\u672c\u5730\u6210\u529f\uff1a" + courseId);
            }

            //2.2 保存课程信息到数据库预存储的集合中
            Course course = queryCourseData(courseId);
            Log.d(TAG, "localCourse: " + course);
            if (course == null) {
                throwError("\u672a\u67e5\u8be2\u5230\u672c\u5730\u65e7\u7684\u8bfe\u7a0b\u4fe1\u606f~");
            }

            Log.d(TAG, "\u4fdd\u5b58\u8bfe\u7a0b\u4fe1\u606f\u5230\u9884\u4fdd\u5b58\u5217\u8868\uff1a" + courseId);
            CourseDB courseDB = new CourseDB();
            courseDB.courseId = courseId;
            courseDB.title = course.title;
            courseDB.courseSet_title = course.courseSetTitle;
            courseDB.courseSet_cover = course.largePicture;

            //2.3 计算课程下可缓存的课时数量
            calculationCourseCacheNum(courseItemBeans, courseDB);

            preSaveCourseDBList.add(courseDB);

            courseFilter.add(courseId);
        }

        return false;
    }

    /**
     * 保存课程相关的数据
     */
    private void saveCourseDataToDB() {
        // Progress 81 to 83; skipped when no course was queued.
        Log.d(TAG, "preSaveCourseDBList: " + preSaveCourseDBList.size());
        if (!CollectionUtils.isEmpty(preSaveCourseDBList)) {
            sendProgressInfo(81, "\u4fdd\u5b58\u8bfe\u7a0b\u4fe1\u606f");
            RoomDatabase.getInstance().getCourseDao().save(preSaveCourseDBList);
            sendProgressInfo(83, "\u4fdd\u5b58\u8bfe\u7a0b\u4fe1\u606f\u6210\u529f\uff1a" + preSaveCourseDBList.size());
        }
    }

    /**
     * Queues media and URL rows only when the new media table has no row for this media id, so a
     * media already present keeps its rows and its old files are not moved. The lesson download
     * row is queued every time.
     */
    private void preSaveDownloadData(int courseId, int lessonId, int mediaId, List<String> urlList, M3U8DbModel m3U8DbModel) {
        Log.d(TAG, "\u4fdd\u5b58\u8bfe\u65f6\u4e0b\u8f7d\u6570\u636e\u76f8\u5173\u8bb0\u5f55\u5230\u9884\u4fdd\u5b58\u5217\u8868\uff1a" + lessonId);
        //4.1 资源是否缓存 没有就保存资源（已有资源信息库的，不在重复保存）
        MediaDownloadDB localMediaDownloadDB = RoomDatabase.getInstance()
                .getMediaDownloadDao().getByMediaId(mediaId);

        Log.d(TAG, "localMediaDownloadDB: " + localMediaDownloadDB);

        if (localMediaDownloadDB == null) {
            List<MediaDownloadUrlDB> mediaDownloadUrlList = new ArrayList<>();
            Map<String, DataM3u8UrlBean> dataM3u8UrlDBList = queryDataM3u8UrlDB(lessonId);
            for (Map.Entry<String, DataM3u8UrlBean> entry : dataM3u8UrlDBList.entrySet()) {
                DataM3u8UrlBean value = entry.getValue();
                // Keeps only old URL rows whose url matches a file name found in the lesson
                // folder: with folder files a.m3u8 and 0.ts and URL rows for a.m3u8, 0.ts and
                // 1.ts, two rows are kept.
                if (urlList.indexOf(value.url) < 0) {//未在文件列表中，舍弃~
                    continue;
                }
                MediaDownloadUrlDB mediaDownloadUrlDB = new MediaDownloadUrlDB(mediaId).from(value);
                mediaDownloadUrlDB.lessonId = lessonId;
                mediaDownloadUrlList.add(mediaDownloadUrlDB);
            }
            //4.1.1 保存资源 url信息
            preSaveMediaDownloadUrlDBList.addAll(mediaDownloadUrlList);

            // Replaces the old record's value with the number of kept URL rows, 2 in the example
            // above, before the media row is built from it.
            m3U8DbModel.totalNum = mediaDownloadUrlList.size();

            MediaDownloadDB mediaDownloadDB = new MediaDownloadDB(mediaId, MediaType.m3u8).from(m3U8DbModel);
            preSaveMediaDownloadDBList.add(mediaDownloadDB);
        }
        //4.2 保存用户课时下载信息
        LessonDownloadDB lessonDownloadDB = new LessonDownloadDB().from(mUserId, courseId, lessonId);
        lessonDownloadDB.mediaId = mediaId;
        preSaveLessonDownloadDBList.add(lessonDownloadDB);
    }

    /**
     * 保存下载相关信息
     */
    private void saveDownloadDataToDB() {

        //4.1 保存资源
        if (!CollectionUtils.isEmpty(preSaveMediaDownloadDBList)) {
            // Writes media rows, then URL rows, then lesson download rows, at progress 88 to 94,
            // skipping each empty list.
            sendProgressInfo(88, "\u4fdd\u5b58\u8d44\u6e90\u4e0b\u8f7d\u4fe1\u606f");
            RoomDatabase.getInstance().getMediaDownloadDao().save(preSaveMediaDownloadDBList);
            sendProgressInfo(89, "\u4fdd\u5b58\u8d44\u6e90\u4e0b\u8f7d\u4fe1\u606f\u6210\u529f\uff1a" + preSaveMediaDownloadDBList.size());
        }

        //4.1.1 保存资源下载信息
        if (!CollectionUtils.isEmpty(preSaveMediaDownloadUrlDBList)) {
            sendProgressInfo(90, "\u4fdd\u5b58m3u8\u7247\u6bb5\u4e0b\u8f7d\u4fe1\u606f");
            RoomDatabase.getInstance().getMediaDownloadUrlDao().save(preSaveMediaDownloadUrlDBList);
            sendProgressInfo(92, "\u4fdd\u5b58m3u8\u7247\u6bb5\u4e0b\u8f7d\u4fe1\u606f\u6210\u529f\uff1a" + preSaveMediaDownloadUrlDBList.size());
        }

        //4.2 保存课时下载信息
        if (!CollectionUtils.isEmpty(preSaveLessonDownloadDBList)) {
            sendProgressInfo(93, "\u4fdd\u5b58\u8bfe\u65f6\u4e0b\u8f7d\u4fe1\u606f");
            RoomDatabase.getInstance().getLessonDownloadDao().save(preSaveLessonDownloadDBList);
            sendProgressInfo(94, "\u4fdd\u5b58\u8bfe\u65f6\u4e0b\u8f7d\u4fe1\u606f\u6210\u529f: " + preSaveLessonDownloadDBList.size());
        }
    }

    /**
     * Blocking request for the course structure; the arguments 1 and tree are passed to TaskAPI
     * unchanged. Returns the response for any status and null only when the call throws.
     */
    private Response<ResponseBody> requestCourseItemWithLessons(int courseId) {
        Log.d(TAG, "\u8bf7\u6c42\u8bfe\u7a0b\u7ed3\u6784\u4fe1\u606f\uff1a" + courseId);
        try {
            Response<ResponseBody> execute = HttpUtils.getInstance()
                    .addTokenHeader(app.token).createApi(TaskAPI.class)
                    .getCourseItemWithLessonsSync(courseId, 1, "tree").execute();
            Log.d(TAG, "response code: " + execute.code() + "==>courseId: " + courseId);
            return execute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询本地m3u8 和 url 关联的数据（旧的数据库）
     */
    private Map<String, DataM3u8UrlBean> queryDataM3u8UrlDB(int lessonId) {
        // Reads the old URL rows of one lesson into a map keyed by url, so two rows with the same
        // url collapse into the last one read; an unknown lesson gives an empty map.
        Map<String, DataM3u8UrlBean> dataM3u8UrlBeanMap = new HashMap<>();
        SqliteUtil.QueryParser queryParser = new SqliteUtil.QueryParser<DataM3u8UrlBean>() {
            @Override
            public DataM3u8UrlBean parse(Cursor cursor) {
                int lessonId = cursor.getInt(cursor.getColumnIndex("lessonId"));
                int finish = cursor.getInt(cursor.getColumnIndex("finish"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                DataM3u8UrlBean dataM3u8UrlBean = new DataM3u8UrlBean(lessonId, finish, url);
                dataM3u8UrlBeanMap.put(url, dataM3u8UrlBean);
                return null;
            }
        };
        mSqliteUtil.query(queryParser,
                "select * from data_m3u8_url where lessonId=?",
                String.valueOf(lessonId));
        return dataM3u8UrlBeanMap;
    }

    /**
     * 查询本地下载的课程缓存数据（旧的存储方式）
     */
    private Course queryCourseData(int courseId) {
        // Null means there is no old course record, which preSaveCourseData treats as fatal.
        Log.d(TAG, "queryCourseData: " + courseId);
        return mDownloadService.getCourseCache(courseId);
    }

    /**
     * 计算下载的课时数量
     */
    private void calculationCourseCacheNum(List<CourseItemBean> courseItemBeans, CourseDB courseDB) {
        // Groups the flat structure with CourseCacheManagerPresenter.convert and runs filterLesson
        // on each group's list, so cacheNum accumulates across all groups; the map keys themselves
        // are not passed to filterLesson.
        Log.d(TAG, "\u8ba1\u7b97\u8bfe\u7a0b\u4e0b\u53ef\u7f13\u5b58\u7684\u8bfe\u65f6\u6570\u91cf\uff1a" + courseDB.courseId);
        Map<CourseItemBean, List<CourseItemBean>> convert = CourseCacheManagerPresenter.convert(courseItemBeans);
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : convert.entrySet()) {
            filterLesson(entry.getValue(), courseDB);
        }
        Log.d(TAG, "\u8ba1\u7b97\u8bfe\u7a0b\u4e0b\u53ef\u7f13\u5b58\u7684\u8bfe\u65f6\u6570\u91cf\u5b8c\u6210\uff1a" + courseDB.cacheNum);
    }

    /**
     * 过滤(可缓存)的课时数量
     */
    private void filterLesson(List<CourseItemBean> itemBeans, CourseDB courseDB) {
        // Adds one to cacheNum for each item whose task is a published self-sourced video in cloud
        // storage, a published ppt, or a live task whose replay status is videoGenerated, unless
        // its upload file is stored locally. Other items, and items without a task, get
        // supportCache set to false. A published cloud video, a draft ppt and a chapter without a
        // task add 1 and flag the last two.
        for (CourseItemBean courseItemBean : itemBeans) {
            CourseTaskBean task = courseItemBean.task;

            Log.d("filterLesson", courseItemBean.title + "==>" + courseItemBean.type + "==>" + (task != null ? task.type : ""));

            if (task == null) {
                courseItemBean.supportCache = false;
                continue;
            }
            String type = task.type;
            if ((type.equals("video") && "published".equals(task.status) && "self".equals(task.mediaSource) && "cloud".equals(courseItemBean.task.getMediaStorage()))
                    || (type.equals("ppt") && "published".equals(task.status))
                    || (type.equals("live") && "videoGenerated".equals(task.getReplayStatus()))
                    || (courseItemBean.type.equals("chapter") && courseItemBean.type.equals("unit"))) {
                // Checked after the type test, so an item that would otherwise qualify but is
                // stored locally is flagged instead of counted.
                if (task.uploadFile != null && "local".equals(task.uploadFile.storage)) {
                    //不支持local的数据
                    courseItemBean.supportCache = false;
                    continue;
                }
                courseDB.cacheNum++;
            } else {
                courseItemBean.supportCache = false;
            }
        }
    }

    /**
     * Unlike the other two requests, it calls baseOnApi before adding the token; it returns the
     * response for any status and null only when the call throws.
     */
    private Response<LessonItemBean> requestLessonItemBean(int lessonId) {
        try {
            Log.d(TAG, "\u8bf7\u6c42\u8bfe\u65f6\u6570\u636e\uff1a" + lessonId);
            Response<LessonItemBean> execute = HttpUtils.getInstance()
                    .baseOnApi().addTokenHeader(app.token)
                    .createApi(TaskAPI.class)
                    .getTaskSync(lessonId).execute();

            Log.d(TAG, "response code: " + execute.code() + "==>lessonId: " + lessonId);

            return execute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询老版本的缓存数据
     */
    private M3U8DbModel queryM3U8Model(int lessonId, int finish) {
        // Looks up the old record for this user, lesson and host with the given finish value;
        // listFiles and handleOldLocalSourceMap both pass 1.
        return M3U8Util.queryM3U8Model(app, mUserId, lessonId, mTargetHost, finish);
    }

    /**
     * 查询可下载列表
     */
    private List<M3U8DbModel> queryM3U8ModelByUserId() {
        // Collects every old data_m3u8 row of this user and host, finished or not, which
        // clearOldSource then deletes lesson by lesson.
        List<M3U8DbModel> m3U8DbModels = new ArrayList<>();
        SqliteUtil.QueryParser queryParser = new SqliteUtil.QueryParser<M3U8DbModel>() {
            @Override
            public M3U8DbModel parse(Cursor cursor) {
                M3U8DbModel m3U8DbModel = M3U8Util.parseM3U8Model(cursor);
                m3U8DbModels.add(m3U8DbModel);
                return null;
            }
        };
        SqliteUtil.getUtil(app).query(queryParser,
                "select * from data_m3u8 where userId=? and host=?",
                String.valueOf(mUserId),
                mTargetHost);
        return m3U8DbModels;
    }

    /**
     * 根据课时查询
     */
    private List<M3U8DbModel> queryM3U8ModelByLessonId(int lessonId) {
        // Matches on host and lesson only, not on user, so rows of other users on the same host
        // keep the lesson's URL rows in place.
        List<M3U8DbModel> m3U8DbModels = new ArrayList<>();
        SqliteUtil.QueryParser queryParser = new SqliteUtil.QueryParser<M3U8DbModel>() {
            @Override
            public M3U8DbModel parse(Cursor cursor) {
                M3U8DbModel m3U8DbModel = M3U8Util.parseM3U8Model(cursor);
                m3U8DbModels.add(m3U8DbModel);
                return null;
            }
        };
        SqliteUtil.getUtil(app).query(queryParser,
                "select * from data_m3u8 where host=? and lessonId=?",
                mTargetHost,
                String.valueOf(lessonId));
        return m3U8DbModels;
    }

    /**
     * 加载老旧的本地资源文件
     */
    private void loadOldLocalSourceMap() {
        // Fills oldLessonFileListMap from the user and host root folder, and ends the run early
        // when haveMigrationData is false, which includes a saved status of 2.
        sendProgressInfo(1, "\u5f00\u59cb\u52a0\u8f7d\u65e7\u7684\u672c\u5730\u6587\u4ef6");

        if (!haveMigrationData()) {
            throwError("\u6ca1\u6709\u5f85\u8fc1\u79fb\u7684\u6587\u4ef6");
        }

        // Lesson id 0 selects the root rather than a lesson folder.
        File oldLocalSourcePath = getOldM3u8FilePath(0);

        if (!FileUtils.isDir(oldLocalSourcePath)) {
            throwError("oldLocalSourcePath is not dir");
        }

        //循环遍历本地文件
        listFiles(oldLocalSourcePath);

        sendProgressInfo(10, "\u52a0\u8f7d\u65e7\u7684\u672c\u5730\u6587\u4ef6\u7ed3\u675f\uff1a" + oldLessonFileListMap.size());
    }

    /**
     * Called on the root, it treats each subfolder as a lesson id and records an empty list when
     * the folder holds files and the lesson has a finished old record, then recurses into it. In
     * that inner call each plain file's name is appended to its parent folder's list: root/123
     * holding a.m3u8 and 0.ts yields 123 mapped to [a.m3u8, 0.ts]. An empty root throws, and
     * folder names have to be numeric or parseInt throws.
     */
    private void listFiles(File dir) {
        Log.d(TAG, "listFiles=>dir: " + dir.getAbsolutePath());
        File[] files = dir.listFiles();
        Log.d(TAG, "files size: " + (files != null ? files.length : 0));

        if (files == null || files.length == 0) {
            throwError("\u6ca1\u6709\u53ef\u8fc1\u79fb\u7684\u6587\u4ef6\uff5e");
        }

        for (File file : files) {

            Log.d(TAG, "\u904d\u5386\u672c\u5730\u6587\u4ef6\uff1a" + file.getAbsolutePath());
            if (file.isDirectory()) {
                //本地文件缓存数据结构：/lesson/file
                File[] lessonFiles = file.listFiles();
                //lesson 下无文件
                if (lessonFiles == null || lessonFiles.length == 0) {
                    // Empty lesson folders are skipped before the name is parsed and are not
                    // recorded.
                    continue;
                }
                int lessonId = Integer.parseInt(file.getName());
                M3U8DbModel m3U8DbModel = queryM3U8Model(lessonId, 1);
                //没有课时数据，不记录本地文件
                if (m3U8DbModel == null) {
                    continue;
                }
                // The list has to exist before recursing, because the file branch below appends to
                // the list stored under the parent folder's name.
                oldLessonFileListMap.put(lessonId, new ArrayList<String>());//保存key
                listFiles(file);//递归调用
            } else {
                File parentFile = file.getParentFile();
                String parentName = parentFile.getName();
                int parentLessonId = Integer.parseInt(parentName);
                List<String> fileNames = oldLessonFileListMap.get(parentLessonId);
                fileNames.add(file.getName());//lesson目录下的记录
            }
        }
    }

    /**
     * Returns true only when three things hold: a finished old data_m3u8 row exists for this user
     * and host, the old root folder has at least one entry, and the saved status is not 2. The
     * cursor check reads just the first row.
     */
    public boolean haveMigrationData() {
        Log.d(TAG, "check haveMigrationData ");
        Cursor cursor = mSqliteUtil.queryCursor("select * from data_m3u8 where userId=? and host=? and finish =?",
                String.valueOf(mUserId),
                mTargetHost,
                String.valueOf(1));

        boolean haveM3U8Data = cursor != null && cursor.moveToNext();
        // getOldM3u8FilePath creates the root when it is missing, so this check can leave an empty
        // folder behind.
        File file = getOldM3u8FilePath(0);
        File[] files = file.listFiles();
        boolean haveCache = files != null && files.length > 0;
        int migrationStatus = CacheDataMigrationManager.getMigrationStatus(mUserId);
        return haveCache && haveM3U8Data && migrationStatus != 2;
    }

    //缓存数据的旧文件路径
    private File getOldM3u8FilePath(int lessonId) {
        // Builds app storage/videos/userId/host, plus /lessonId when the id is positive; with user
        // 7, host h and lesson 123 that is .../videos/7/h/123. The folder is created when absent.
        StringBuilder filepath = new StringBuilder(AppUtil.getAppStorage().getAbsolutePath())
                .append("/videos/")
                .append(mUserId)
                .append("/")
                .append(mTargetHost);
        if (lessonId > 0) {
            filepath.append("/").append(lessonId);
        }
        File file = new File(filepath.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    //获取旧的m3u8 文件
    private File getOldM3u8File(String name, int lessonId) {
        // Resolves a file name inside a lesson's old folder; moveOldFileToNewPath passes the URL
        // row's url as the name.
        File dir = getOldM3u8FilePath(lessonId);
        return new File(dir, name);
    }

    /**
     * Logs non-empty text and emits when an emitter is set; empty text is used for the percentage
     * ticks inside loops. Any progress of 100 or more also completes the emitter, and only start
     * sends 100.
     */
    private void sendProgressInfo(int progress, String info) {
        if (!TextUtils.isEmpty(info)) {
            Log.d(TAG, info);
        }

        if (progressInfoEmitter != null) {
            progressInfo.progress = progress;
            progressInfo.info = info;
            progressInfoEmitter.onNext(progressInfo);

            //迁移完毕
            if (progress >= 100) {
                progressInfoEmitter.onCompleted();
            }
        }
    }

    /**
     * Every abort path goes through here; the exception is unchecked and none of those paths catch
     * it, so it leaves start.
     */
    private void throwError(String errorMessage) {
        Log.d(TAG, errorMessage);
        throw new IllegalArgumentException(errorMessage);
    }

    /**
     * 是否走了404异常
     */
    private boolean isNotFoudHttpError(Response<? extends SimpleError> response) {
        // Reads the error from the decoded body when there is one; for a 404 whose body is null,
        // the status code decides alone.
        SimpleError.Error error = null;
        if (response.body() != null) {
            error = response.body().error;
        }
        return isNotFoudHttpError(response.code(), error);
    }

    /**
     * Matches when the status code's digits start with 404, which for HTTP codes means exactly
     * 404, or when the body's error code text starts with 404. Each match also records a per-user
     * flag through SharedPrefsHelper, so a single 404 anywhere in the run sets it.
     */
    public boolean isNotFoudHttpError(int code, SimpleError.Error error) {
        boolean isNotFound = String.valueOf(code).startsWith("404")
                || (error != null && error.code != null && error.code.startsWith("404"));

        if (isNotFound) {//404的请求错误
            SharedPrefsHelper.saveMigrationNotFoudHttpErrorStatus(mUserId, 1);
            return true;
        } else {
            return false;
        }

    }

    /**
     * 处理文件和课时相关联的信息
     */
    private boolean handleLessonSourceList(int lessonId, List<String> urlList, M3U8DbModel m3U8DbModel) {
        // Returns true when the lesson is dropped because its classroom or course answered 404;
        // then no download rows are queued. The classroom check runs first, so a dropped classroom
        // skips the course request. The media id comes from the remote lesson and the course id
        // from the old local lesson record; without a media id no download rows are queued, and
        // without a local record the course id stays 0 and is used as it is for the classroom and
        // course checks.
        Log.d(TAG, "\u5904\u7406\u8bfe\u65f6\u5173\u8054\u7684\u6570\u636e: " + lessonId);

        //请求课时的数据
        LessonItemBean localLessonItemBean = queryLessonData(lessonId);
        Response<LessonItemBean> lessonItemResponse = requestLessonItemBean(lessonId);
        if (lessonItemResponse == null) {
            throwError("requestLessonItemBean failed: " + lessonId);
        }

        //在用户下载的记录中，如果课时已下架，记录对应的课程（需要过滤掉课程）
        if (localLessonItemBean != null) {
            // The empty-course record is saved straight to the database rather than queued, so it
            // stays even if the migration aborts later; filterEmptyCourse prunes these records at
            // the end.
            if (isNotFoudHttpError(lessonItemResponse)) {
                //记录已下架课程id
                CourseEmptyDB courseEmptyDB = new CourseEmptyDB(mUserId, localLessonItemBean.courseId);
                RoomDatabase.getInstance().getCourseEmptyDao().save(courseEmptyDB);
            }
        }

        // body() is null for an error status, which leaves the media id at 0 and skips the
        // download rows.
        LessonItemBean lessonItemBean = lessonItemResponse.body();

        Log.d(TAG, "lessonItemBean: " + lessonItemBean);

        int mediaId = 0;
        if (lessonItemBean != null && lessonItemBean.mediaId > 0) {

            mediaId = lessonItemBean.mediaId;

            Log.d(TAG, "\u8bf7\u6c42\u8bfe\u65f6\u6570\u636e\u6210\u529f\uff1a" + lessonItemBean.title + lessonId + "=>" + mediaId);

            //保存课程结构数据
            LessonDownloadManager.saveLessonData(lessonItemBean);

            lessonMediaIdMap.put(lessonId, mediaId);
        }

        //2.查询课程id
        int courseId = 0;
        if (localLessonItemBean != null) {
            Log.d(TAG, "localLessonItem: " + localLessonItemBean);
            if (localLessonItemBean == null) {
                throwError("\u67e5\u8be2\u672c\u5730\u8bfe\u65f6\u6570\u636e\u5931\u8d25");
            }

            courseId = localLessonItemBean.courseId;

            lessonCourseIdMap.put(lessonId, courseId);
        }

        //4.查询或者请求班级信息
        boolean save = preSaveClassRoomData(courseId);
        if (save) {
            return true;
        }

        //3.查询或者请求课程信息
        boolean save1 = preSaveCourseData(courseId);
        if (save1) {
            return true;
        }

        //5.保存下载记录
        if (mediaId > 0) {
            preSaveDownloadData(courseId, lessonId, mediaId, urlList, m3U8DbModel);
        }

        return false;
    }

    /**
     * 查询本地的课时数据
     */
    private LessonItemBean queryLessonData(int lessonId) {
        // Old locally cached lesson; its courseId is the only source of the course id in
        // handleLessonSourceList.
        return mDownloadService.getLessonCache(lessonId);
    }

    /**
     * One row of the old data_m3u8_url table as read by queryDataM3u8UrlDB;
     * MediaDownloadUrlDB.from converts it into a new URL row.
     */
    public static class DataM3u8UrlBean {
        public int lessonId;
        public int finish;
        public String url;

        public DataM3u8UrlBean(int lessonId, int finish, String url) {
            this.lessonId = lessonId;
            this.finish = finish;
            this.url = url;
        }
    }

    /**
     * Payload of each progress emission: a percentage from 0 to 100 and a message that is empty
     * for the percentage-only ticks.
     */
    public static class ProgressInfo {
        public int progress;
        public String info;
    }
}
