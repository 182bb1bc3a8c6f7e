/*
 * Declares the app's Room database over the listed course, download and task-sign entities, and
 * hands out one shared instance whose generated DAO getters reach each table. The instance is
 * built lazily on the first getInstance call from the application object, so that object must
 * exist before any DAO is used. Changing the entity list changes the schema Room checks on open,
 * so the version must change with it.
 */
package com.weldemex.kuozhi.util.database;

import androidx.room.Database;
import androidx.room.Room;

import com.weldemex.kuozhi.bean.study.common.db.TaskSignDB;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;
import com.weldemex.kuozhi.bean.study.download.db.DownloadInfoDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.module.study.common.dao.database.helper.TaskSignDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomCoursesDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseEmptyDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.DownloadInfoDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.LessonDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadUrlDao;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * 应用本地数据库：课时缓存与学习签名
 */
@Database(entities = {CourseDB.class, ClassRoomDB.class, ClassRoomCoursesDB.class, LessonDownloadDB.class,
        MediaDownloadDB.class, MediaDownloadUrlDB.class, DownloadInfoDB.class, CourseEmptyDB.class,
        TaskSignDB.class}, version = 4, exportSchema = false)
public abstract class RoomDatabase extends androidx.room.RoomDatabase {

    // File name in the app's database directory; a different name would open a new, empty
    // database.
    private static final String DB_NAME = "kuozhi.db";

    // volatile, so a thread that skips the lock still sees a fully built instance.
    private static volatile RoomDatabase sInstance;

    public static RoomDatabase getInstance() {
        if (sInstance == null) {
            // Double-checked locking: the second null check stops two threads that both passed the
            // first from building two databases.
            synchronized (RoomDatabase.class) {
                if (sInstance == null) {
                    // allowMainThreadQueries lets DAO calls run on the UI thread, which Room
                    // otherwise rejects with an exception.
                    sInstance = Room.databaseBuilder(WeldemexApp.app, RoomDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }

    // Room generates the implementation of this and the other abstract getters.
    public abstract CourseDao getCourseDao();

    public abstract ClassRoomDao getClassRoomDao();

    public abstract ClassRoomCoursesDao getClassRoomCoursesDao();

    public abstract LessonDownloadDao getLessonDownloadDao();

    public abstract MediaDownloadDao getMediaDownloadDao();

    public abstract MediaDownloadUrlDao getMediaDownloadUrlDao();

    public abstract DownloadInfoDao getDownloadInfoDao();

    public abstract CourseEmptyDao getCourseEmptyDao();

    public abstract TaskSignDao getTaskSignDao();
}
