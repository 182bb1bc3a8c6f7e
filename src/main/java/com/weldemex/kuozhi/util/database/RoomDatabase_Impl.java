/*
 * Defines the SQLite schema behind a Room database of courses, classrooms, lesson and media
 * downloads, download URLs, empty-course markers and per-user task signs, and hands out one lazily
 * built DAO per table group. createOpenHelper builds a RoomOpenHelper whose delegate creates,
 * drops and validates the nine tables and wires open-time setup. Room calls onOpen on every open;
 * it sets mDatabase, turns foreign keys on and starts the invalidation tracker, which watches the
 * nine tables named in createInvalidationTracker. clearAllTables empties every table in one
 * transaction, then checkpoints and vacuums the file. The getters share this instance as the DAOs'
 * database and lock on it while building them.
 */
package com.weldemex.kuozhi.util.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldemex.kuozhi.module.study.common.dao.database.helper.TaskSignDao;
import com.weldemex.kuozhi.module.study.common.dao.database.helper.TaskSignDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomCoursesDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomCoursesDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.ClassRoomDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseEmptyDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.CourseEmptyDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.DownloadInfoDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.DownloadInfoDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.LessonDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.LessonDownloadDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadDao_Impl;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadUrlDao;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.MediaDownloadUrlDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete RoomDatabase whose schema, checks and DAO wiring are all written out here; any change
 * to a table must be made in createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables together or they drift apart.
 */
@SuppressWarnings("unchecked")
public final class RoomDatabase_Impl extends RoomDatabase {
  /**
   * Each DAO field stays null until its getter first runs; volatile lets the unlocked null check
   * in the getter see an instance fully published by another thread.
   */
  private volatile CourseDao _courseDao;

  private volatile ClassRoomDao _classRoomDao;

  private volatile ClassRoomCoursesDao _classRoomCoursesDao;

  private volatile LessonDownloadDao _lessonDownloadDao;

  private volatile MediaDownloadDao _mediaDownloadDao;

  private volatile MediaDownloadUrlDao _mediaDownloadUrlDao;

  private volatile DownloadInfoDao _downloadInfoDao;

  private volatile CourseEmptyDao _courseEmptyDao;

  private volatile TaskSignDao _taskSignDao;

  /**
   * Returns the helper Room uses to open the file; the database is not opened here but later, when
   * the helper's readable or writable database is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version; the first trailing string is the identity hash also written
    // into room_master_table, and RoomOpenHelper compares the stored hash on open to detect a
    // schema that no longer matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each create a no-op for a table already present, so re-running after
        // a partial create does not fail on the tables already made.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course` (`courseId` INTEGER NOT NULL, `title` TEXT, `courseSet_title` TEXT, `courseSet_id` INTEGER NOT NULL, `courseSet_type` TEXT, `courseSet_cover` TEXT, `cacheNum` INTEGER NOT NULL, PRIMARY KEY(`courseId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom` (`classroomId` INTEGER NOT NULL, `title` TEXT, `cover` TEXT, `courseNum` INTEGER NOT NULL, PRIMARY KEY(`classroomId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom_courses` (`classroomId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `parentCourseId` INTEGER NOT NULL, `courseSetId` INTEGER NOT NULL, PRIMARY KEY(`courseId`))");
        // Composite key (userId, lessonId): the same lesson can have one row per user, and
        // inserting the same pair again clashes unless the DAO uses a replace strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_download` (`userId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `resNo` TEXT, `createTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `lessonId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_download` (`mediaId` INTEGER NOT NULL, `mediaType` TEXT, `status` INTEGER NOT NULL, `totalNum` INTEGER NOT NULL, `downNum` INTEGER NOT NULL, `playList` TEXT, `resNo` TEXT, PRIMARY KEY(`mediaId`))");
        // Deleting a media_download row removes its URL rows through ON DELETE CASCADE, but only
        // on connections where foreign_keys is ON, which onOpen sets; url alone is the key, so one
        // URL cannot belong to two media rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_download_url` (`mediaId` INTEGER NOT NULL, `url` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`url`), FOREIGN KEY(`mediaId`) REFERENCES `media_download`(`mediaId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index has no IF NOT EXISTS, so it only runs safely on a fresh database; it must
        // also exist after any migration or validateMigration rejects media_download_url.
        _db.execSQL("CREATE  INDEX `index_media_download_url_mediaId` ON `media_download_url` (`mediaId`)");
        // download_info has no foreign key to media_download, so its rows outlive deleted media
        // and must be cleaned up separately.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_info` (`lessonId` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `url` TEXT NOT NULL, `type` TEXT, PRIMARY KEY(`url`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_empty` (`userId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `courseId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task_sign` (`userId` INTEGER NOT NULL, `sign` TEXT, PRIMARY KEY(`userId`))");
        // Room's bookkeeping table; it is not in dropAllTables or clearAllTables, so the stored
        // identity hash survives both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps a single row, so INSERT OR REPLACE overwrites the stored hash rather
        // than adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3a1e12f7cce2bdaa2d04781f8129e467')");
      }

      // Drops the nine app tables when a destructive rebuild is chosen; the index on
      // media_download_url goes with its table, so createAllTables can recreate it without a name
      // clash.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `course`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom_courses`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_download`");
        _db.execSQL("DROP TABLE IF EXISTS `media_download`");
        _db.execSQL("DROP TABLE IF EXISTS `media_download_url`");
        _db.execSQL("DROP TABLE IF EXISTS `download_info`");
        _db.execSQL("DROP TABLE IF EXISTS `course_empty`");
        _db.execSQL("DROP TABLE IF EXISTS `task_sign`");
      }

      // Runs only when the file is first created, after createAllTables; it passes the database to
      // each callback registered on the builder, in order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on each open, including after create or migration; mDatabase must be set before the
      // tracker is initialised because the tracker works through it.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite keeps this setting per connection and defaults to off, so without it the cascade
        // on media_download_url never fires.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Installs the tracker's triggers on this connection so writes to the tracked tables mark
        // them changed for observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration steps run; no FTS tables are
        // declared here, so it finds nothing to drop unless a migration added some.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // After a migration, checks each table against the schema this code expects and throws on
      // the first mismatch, so a bad migration fails at open rather than at a later query; checks
      // run in table order, course first and task_sign last.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCourse = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, type affinity, NOT NULL, and position in the primary key,
        // with 0 meaning not part of it; courseId is the whole key at position 1.
        _columnsCourse.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 1));
        _columnsCourse.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCourse.put("courseSet_title", new TableInfo.Column("courseSet_title", "TEXT", false, 0));
        _columnsCourse.put("courseSet_id", new TableInfo.Column("courseSet_id", "INTEGER", true, 0));
        _columnsCourse.put("courseSet_type", new TableInfo.Column("courseSet_type", "TEXT", false, 0));
        _columnsCourse.put("courseSet_cover", new TableInfo.Column("courseSet_cover", "TEXT", false, 0));
        _columnsCourse.put("cacheNum", new TableInfo.Column("cacheNum", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourse = new TableInfo("course", _columnsCourse, _foreignKeysCourse, _indicesCourse);
        final TableInfo _existingCourse = TableInfo.read(_db, "course");
        // The message prints both expected and found structures so the differing column, key or
        // index can be read from the exception text.
        if (! _infoCourse.equals(_existingCourse)) {
          throw new IllegalStateException("Migration didn't properly handle course(com.weldemex.kuozhi.bean.study.download.db.CourseDB).\n"
                  + " Expected:\n" + _infoCourse + "\n"
                  + " Found:\n" + _existingCourse);
        }
        final HashMap<String, TableInfo.Column> _columnsClassroom = new HashMap<String, TableInfo.Column>(4);
        _columnsClassroom.put("classroomId", new TableInfo.Column("classroomId", "INTEGER", true, 1));
        _columnsClassroom.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsClassroom.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        _columnsClassroom.put("courseNum", new TableInfo.Column("courseNum", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassroom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassroom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassroom = new TableInfo("classroom", _columnsClassroom, _foreignKeysClassroom, _indicesClassroom);
        final TableInfo _existingClassroom = TableInfo.read(_db, "classroom");
        if (! _infoClassroom.equals(_existingClassroom)) {
          throw new IllegalStateException("Migration didn't properly handle classroom(com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB).\n"
                  + " Expected:\n" + _infoClassroom + "\n"
                  + " Found:\n" + _existingClassroom);
        }
        final HashMap<String, TableInfo.Column> _columnsClassroomCourses = new HashMap<String, TableInfo.Column>(4);
        _columnsClassroomCourses.put("classroomId", new TableInfo.Column("classroomId", "INTEGER", true, 0));
        _columnsClassroomCourses.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 1));
        _columnsClassroomCourses.put("parentCourseId", new TableInfo.Column("parentCourseId", "INTEGER", true, 0));
        _columnsClassroomCourses.put("courseSetId", new TableInfo.Column("courseSetId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassroomCourses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassroomCourses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassroomCourses = new TableInfo("classroom_courses", _columnsClassroomCourses, _foreignKeysClassroomCourses, _indicesClassroomCourses);
        final TableInfo _existingClassroomCourses = TableInfo.read(_db, "classroom_courses");
        if (! _infoClassroomCourses.equals(_existingClassroomCourses)) {
          throw new IllegalStateException("Migration didn't properly handle classroom_courses(com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB).\n"
                  + " Expected:\n" + _infoClassroomCourses + "\n"
                  + " Found:\n" + _existingClassroomCourses);
        }
        final HashMap<String, TableInfo.Column> _columnsLessonDownload = new HashMap<String, TableInfo.Column>(6);
        // userId at position 1 and lessonId at position 2 match PRIMARY KEY(`userId`, `lessonId`);
        // swapping them would fail validation even though the columns are the same.
        _columnsLessonDownload.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsLessonDownload.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 0));
        _columnsLessonDownload.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 2));
        _columnsLessonDownload.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0));
        _columnsLessonDownload.put("resNo", new TableInfo.Column("resNo", "TEXT", false, 0));
        _columnsLessonDownload.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonDownload = new TableInfo("lesson_download", _columnsLessonDownload, _foreignKeysLessonDownload, _indicesLessonDownload);
        final TableInfo _existingLessonDownload = TableInfo.read(_db, "lesson_download");
        if (! _infoLessonDownload.equals(_existingLessonDownload)) {
          throw new IllegalStateException("Migration didn't properly handle lesson_download(com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB).\n"
                  + " Expected:\n" + _infoLessonDownload + "\n"
                  + " Found:\n" + _existingLessonDownload);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaDownload = new HashMap<String, TableInfo.Column>(7);
        _columnsMediaDownload.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 1));
        _columnsMediaDownload.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0));
        _columnsMediaDownload.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsMediaDownload.put("totalNum", new TableInfo.Column("totalNum", "INTEGER", true, 0));
        _columnsMediaDownload.put("downNum", new TableInfo.Column("downNum", "INTEGER", true, 0));
        _columnsMediaDownload.put("playList", new TableInfo.Column("playList", "TEXT", false, 0));
        _columnsMediaDownload.put("resNo", new TableInfo.Column("resNo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaDownload = new TableInfo("media_download", _columnsMediaDownload, _foreignKeysMediaDownload, _indicesMediaDownload);
        final TableInfo _existingMediaDownload = TableInfo.read(_db, "media_download");
        if (! _infoMediaDownload.equals(_existingMediaDownload)) {
          throw new IllegalStateException("Migration didn't properly handle media_download(com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB).\n"
                  + " Expected:\n" + _infoMediaDownload + "\n"
                  + " Found:\n" + _existingMediaDownload);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaDownloadUrl = new HashMap<String, TableInfo.Column>(3);
        _columnsMediaDownloadUrl.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0));
        // url is NOT NULL and the sole key column, matching the create statement; the other two
        // text-keyed tables follow the same pattern.
        _columnsMediaDownloadUrl.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        _columnsMediaDownloadUrl.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaDownloadUrl = new HashSet<TableInfo.ForeignKey>(1);
        // Argument order is referenced table, on-delete action, on-update action, local columns,
        // referenced columns, so this matches ON DELETE CASCADE and ON UPDATE NO ACTION on
        // mediaId.
        _foreignKeysMediaDownloadUrl.add(new TableInfo.ForeignKey("media_download", "CASCADE", "NO ACTION",Arrays.asList("mediaId"),Arrays.asList("mediaId")));
        final HashSet<TableInfo.Index> _indicesMediaDownloadUrl = new HashSet<TableInfo.Index>(1);
        // false means a non-unique index; many URL rows may share one mediaId.
        _indicesMediaDownloadUrl.add(new TableInfo.Index("index_media_download_url_mediaId", false, Arrays.asList("mediaId")));
        final TableInfo _infoMediaDownloadUrl = new TableInfo("media_download_url", _columnsMediaDownloadUrl, _foreignKeysMediaDownloadUrl, _indicesMediaDownloadUrl);
        final TableInfo _existingMediaDownloadUrl = TableInfo.read(_db, "media_download_url");
        if (! _infoMediaDownloadUrl.equals(_existingMediaDownloadUrl)) {
          throw new IllegalStateException("Migration didn't properly handle media_download_url(com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB).\n"
                  + " Expected:\n" + _infoMediaDownloadUrl + "\n"
                  + " Found:\n" + _existingMediaDownloadUrl);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsDownloadInfo.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0));
        _columnsDownloadInfo.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0));
        _columnsDownloadInfo.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        _columnsDownloadInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadInfo = new TableInfo("download_info", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        final TableInfo _existingDownloadInfo = TableInfo.read(_db, "download_info");
        if (! _infoDownloadInfo.equals(_existingDownloadInfo)) {
          throw new IllegalStateException("Migration didn't properly handle download_info(com.weldemex.kuozhi.bean.study.download.db.DownloadInfoDB).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsCourseEmpty = new HashMap<String, TableInfo.Column>(2);
        // Positions 1 and 2 mirror PRIMARY KEY(`userId`, `courseId`), so a user has at most one
        // row per course.
        _columnsCourseEmpty.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsCourseEmpty.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseEmpty = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseEmpty = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseEmpty = new TableInfo("course_empty", _columnsCourseEmpty, _foreignKeysCourseEmpty, _indicesCourseEmpty);
        final TableInfo _existingCourseEmpty = TableInfo.read(_db, "course_empty");
        if (! _infoCourseEmpty.equals(_existingCourseEmpty)) {
          throw new IllegalStateException("Migration didn't properly handle course_empty(com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB).\n"
                  + " Expected:\n" + _infoCourseEmpty + "\n"
                  + " Found:\n" + _existingCourseEmpty);
        }
        final HashMap<String, TableInfo.Column> _columnsTaskSign = new HashMap<String, TableInfo.Column>(2);
        _columnsTaskSign.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsTaskSign.put("sign", new TableInfo.Column("sign", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskSign = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskSign = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskSign = new TableInfo("task_sign", _columnsTaskSign, _foreignKeysTaskSign, _indicesTaskSign);
        final TableInfo _existingTaskSign = TableInfo.read(_db, "task_sign");
        if (! _infoTaskSign.equals(_existingTaskSign)) {
          throw new IllegalStateException("Migration didn't properly handle task_sign(com.weldemex.kuozhi.bean.study.common.db.TaskSignDB).\n"
                  + " Expected:\n" + _infoTaskSign + "\n"
                  + " Found:\n" + _existingTaskSign);
        }
      }
    }, "3a1e12f7cce2bdaa2d04781f8129e467", "fa78fa12dd7d2d0dfebe3d7ff4bb2687");
    // The file name comes from the builder's configuration; Room's configuration uses a null name
    // for an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder decides which SQLite implementation backs the helper; this
    // class only supplies the callback and name.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No shadow tables or views exist, so both maps stay empty and only the nine listed tables are
   * observed; a new table left out here would never notify observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "course","classroom","classroom_courses","lesson_download","media_download","media_download_url","download_info","course_empty","task_sign");
  }

  /**
   * Empties every app table but keeps the schema and room_master_table, so the database stays
   * valid for the current version.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes, checkpoint and vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The deferred-foreign-key path is taken from API 21 (LOLLIPOP) onward; older devices switch
    // foreign keys off instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Set before the transaction starts because SQLite ignores changes to foreign_keys inside
        // an open transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers key checks to commit, so the delete order between media_download and
        // media_download_url cannot cause a failure partway through.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deleting media_download first cascades into media_download_url where keys are enforced;
      // its own DELETE then removes any rows left.
      _db.execSQL("DELETE FROM `course`");
      _db.execSQL("DELETE FROM `classroom`");
      _db.execSQL("DELETE FROM `classroom_courses`");
      _db.execSQL("DELETE FROM `lesson_download`");
      _db.execSQL("DELETE FROM `media_download`");
      _db.execSQL("DELETE FROM `media_download_url`");
      _db.execSQL("DELETE FROM `download_info`");
      _db.execSQL("DELETE FROM `course_empty`");
      _db.execSQL("DELETE FROM `task_sign`");
      // Without this mark, endTransaction rolls every delete back, so a throw from any DELETE
      // leaves all tables unchanged.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores the setting turned off before the transaction so later work on this connection
        // enforces the cascade again.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Copies write-ahead log pages into the main file so the vacuum that follows can shrink it;
      // the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction on this
      // connection is still open, and the file keeps its free pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the fast path reads the volatile field unlocked; the second null check
   * under the lock stops two threads from each building a DAO, so every caller gets the same
   * instance.
   */
  @Override
  public CourseDao getCourseDao() {
    if (_courseDao != null) {
      return _courseDao;
    } else {
      synchronized(this) {
        if(_courseDao == null) {
          _courseDao = new CourseDao_Impl(this);
        }
        return _courseDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as getCourseDao, locking on this database object shared by
   * all getters.
   */
  @Override
  public ClassRoomDao getClassRoomDao() {
    if (_classRoomDao != null) {
      return _classRoomDao;
    } else {
      synchronized(this) {
        if(_classRoomDao == null) {
          _classRoomDao = new ClassRoomDao_Impl(this);
        }
        return _classRoomDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; a slow DAO constructor here would briefly block the other
   * getters that take the same lock.
   */
  @Override
  public ClassRoomCoursesDao getClassRoomCoursesDao() {
    if (_classRoomCoursesDao != null) {
      return _classRoomCoursesDao;
    } else {
      synchronized(this) {
        if(_classRoomCoursesDao == null) {
          _classRoomCoursesDao = new ClassRoomCoursesDao_Impl(this);
        }
        return _classRoomCoursesDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the lesson download DAO.
   */
  @Override
  public LessonDownloadDao getLessonDownloadDao() {
    if (_lessonDownloadDao != null) {
      return _lessonDownloadDao;
    } else {
      synchronized(this) {
        if(_lessonDownloadDao == null) {
          _lessonDownloadDao = new LessonDownloadDao_Impl(this);
        }
        return _lessonDownloadDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the media download DAO.
   */
  @Override
  public MediaDownloadDao getMediaDownloadDao() {
    if (_mediaDownloadDao != null) {
      return _mediaDownloadDao;
    } else {
      synchronized(this) {
        if(_mediaDownloadDao == null) {
          _mediaDownloadDao = new MediaDownloadDao_Impl(this);
        }
        return _mediaDownloadDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the download URL DAO.
   */
  @Override
  public MediaDownloadUrlDao getMediaDownloadUrlDao() {
    if (_mediaDownloadUrlDao != null) {
      return _mediaDownloadUrlDao;
    } else {
      synchronized(this) {
        if(_mediaDownloadUrlDao == null) {
          _mediaDownloadUrlDao = new MediaDownloadUrlDao_Impl(this);
        }
        return _mediaDownloadUrlDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the download info DAO.
   */
  @Override
  public DownloadInfoDao getDownloadInfoDao() {
    if (_downloadInfoDao != null) {
      return _downloadInfoDao;
    } else {
      synchronized(this) {
        if(_downloadInfoDao == null) {
          _downloadInfoDao = new DownloadInfoDao_Impl(this);
        }
        return _downloadInfoDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the empty-course DAO.
   */
  @Override
  public CourseEmptyDao getCourseEmptyDao() {
    if (_courseEmptyDao != null) {
      return _courseEmptyDao;
    } else {
      synchronized(this) {
        if(_courseEmptyDao == null) {
          _courseEmptyDao = new CourseEmptyDao_Impl(this);
        }
        return _courseEmptyDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the task sign DAO; the last getter, it also holds this
   * shared lock.
   */
  @Override
  public TaskSignDao getTaskSignDao() {
    if (_taskSignDao != null) {
      return _taskSignDao;
    } else {
      synchronized(this) {
        if(_taskSignDao == null) {
          _taskSignDao = new TaskSignDao_Impl(this);
        }
        return _taskSignDao;
      }
    }
  }
}
