/*
 * Keeps rows of the lesson_download table in SQLite through Room, one per user and lesson, each
 * pointing at a media entry by mediaId, and reads them back alone or joined with media_download,
 * media_download_url or classroom_courses. Each write runs its single statement or adapter call
 * inside a database transaction, so a thrown error rolls it back. Each read binds its arguments
 * into a pooled query, walks the cursor column by column into fresh beans, then closes the cursor
 * and returns the query to its pool in a finally block. The methods share only the RoomDatabase
 * and the reusable statements built once in the constructor.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LessonDownloadDao by mapping columns to bean fields by hand. The unchecked warning is
 * silenced because the adapter fields are declared with raw types, while the instances assigned to
 * them are parameterized with LessonDownloadDB.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonDownloadDao_Impl implements LessonDownloadDao {
  // Database that every statement, transaction and query runs against; it is the instance passed
  // to the constructor, and being final it is never replaced.
  private final RoomDatabase __db;

  // Upsert adapter: with INSERT OR REPLACE, a row that collides on a primary key or unique
  // constraint replaces the existing row instead of failing, so save also serves as overwrite.
  private final EntityInsertionAdapter __insertionAdapterOfLessonDownloadDB;

  // Deletes by the pair userId and lessonId only; the entity's courseId, mediaId, resNo and
  // createTime play no part in choosing the row.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLessonDownloadDB;

  // Rewrites all six columns of the row whose userId and lessonId match the entity's own. The same
  // two values are bound into both SET and WHERE, so an update can never move a row to another
  // user or lesson.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLessonDownloadDB;

  // Reusable statement holders: acquire hands out the cached compiled statement when it is free
  // and a fresh one when another caller holds it, and release must follow every acquire.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndLessonId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndCourseId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaId;

  // Only builds the adapters and statement holders; no SQL is compiled or run here, because each
  // createQuery text is used later, when its statement is first acquired.
  public LessonDownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonDownloadDB = new EntityInsertionAdapter<LessonDownloadDB>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used by bind below: 1 userId, 2
        // courseId, 3 lessonId, 4 mediaId, 5 resNo, 6 createTime.
        return "INSERT OR REPLACE INTO `lesson_download`(`userId`,`courseId`,`lessonId`,`mediaId`,`resNo`,`createTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonDownloadDB value) {
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.courseId);
        stmt.bindLong(3, value.lessonId);
        stmt.bindLong(4, value.mediaId);
        // resNo is the only value checked for null; a null is written as SQL NULL, while the other
        // values go straight to bindLong.
        if (value.resNo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.resNo);
        }
        stmt.bindLong(6, value.createTime);
      }
    };
    this.__deletionAdapterOfLessonDownloadDB = new EntityDeletionOrUpdateAdapter<LessonDownloadDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `lesson_download` WHERE `userId` = ? AND `lessonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonDownloadDB value) {
        // Indexes 1 and 2 follow the order of userId and lessonId in the WHERE clause above.
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.lessonId);
      }
    };
    this.__updateAdapterOfLessonDownloadDB = new EntityDeletionOrUpdateAdapter<LessonDownloadDB>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 carry the new values and 7 to 8 locate the row. OR ABORT makes a
        // constraint clash throw, and update's transaction then rolls back.
        return "UPDATE OR ABORT `lesson_download` SET `userId` = ?,`courseId` = ?,`lessonId` = ?,`mediaId` = ?,`resNo` = ?,`createTime` = ? WHERE `userId` = ? AND `lessonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonDownloadDB value) {
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.courseId);
        stmt.bindLong(3, value.lessonId);
        stmt.bindLong(4, value.mediaId);
        if (value.resNo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.resNo);
        }
        stmt.bindLong(6, value.createTime);
        // The entity's own userId and lessonId are rebound as the lookup key. An entity with no
        // stored row matches nothing, and update then returns 0.
        stmt.bindLong(7, value.userId);
        stmt.bindLong(8, value.lessonId);
      }
    };
    // Same filter as the deletion adapter, but driven by bare ids, so callers need no entity to
    // remove one lesson's record.
    this.__preparedStmtOfDeleteByUserIdAndLessonId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson_download WHERE userId=? AND lessonId=?";
        return _query;
      }
    };
    // Removes every lesson record one user has under a course. When nothing matches it deletes
    // nothing and reports 0.
    this.__preparedStmtOfDeleteByUserIdAndCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson_download WHERE userId=? AND courseId=?";
        return _query;
      }
    };
    // Clears all lesson records of one user, across every course.
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson_download WHERE userId=?";
        return _query;
      }
    };
    // Empties the table for every user at once.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson_download";
        return _query;
      }
    };
    // Changes only the mediaId pointer. The SQL lists the new mediaId before the key columns,
    // which is why updateMediaId binds it first.
    this.__preparedStmtOfUpdateMediaId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE lesson_download SET mediaId=? WHERE userId=? AND lessonId=?";
        return _query;
      }
    };
  }

  // Returns the SQLite row id of the inserted or replacing row, as given by insertAndReturnId. A
  // thrown error skips setTransactionSuccessful, so endTransaction rolls the insert back.
  @Override
  public long save(LessonDownloadDB entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLessonDownloadDB.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts all entities inside one transaction: either every row is written, or after an error
  // partway none of them remain.
  @Override
  public void save(List<LessonDownloadDB> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLessonDownloadDB.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row matching the entity's userId and lessonId; deleting a row that is not there
  // changes nothing and raises no error.
  @Override
  public void delete(LessonDownloadDB entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLessonDownloadDB.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each listed entity by its key pair within one transaction, so a failure partway also
  // undoes the deletions made before it.
  @Override
  public void delete(List<LessonDownloadDB> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLessonDownloadDB.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed, which is 0 when no row has this userId and lessonId.
  // _total takes the adapter's count and is returned only after the transaction is marked
  // successful.
  @Override
  public int update(LessonDownloadDB entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfLessonDownloadDB.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Binds before opening the transaction and releases the statement after endTransaction in the
  // finally block, so the shared statement goes back even when execution throws. Returns the
  // number of deleted rows: 1 if this user had the lesson stored, else 0.
  @Override
  public int deleteByUserIdAndLessonId(int userId, int lessonId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndLessonId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lessonId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserIdAndLessonId.release(_stmt);
    }
  }

  // Returns how many rows were removed; a user with three downloaded lessons in the course gives
  // 3.
  @Override
  public int deleteByUserIdAndCourseId(int userId, int courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndCourseId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, courseId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserIdAndCourseId.release(_stmt);
    }
  }

  // Returns the number of rows removed for that user, 0 if the user has none.
  @Override
  public int deleteByUserId(int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  // Takes no arguments to bind and returns the number of rows the table held before the delete.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Example: updateMediaId(7, 42, 900) binds 900 to index 1, 7 to index 2 and 42 to index 3,
  // following the SET-then-WHERE order of the SQL rather than the parameter order. Returns 0 when
  // the user has no row for that lesson.
  @Override
  public int updateMediaId(int userId, int lessonId, int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, lessonId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMediaId.release(_stmt);
    }
  }

  @Override
  public List<LessonDownloadDB> getByUserId(int userId) {
    // The only list query here with ORDER BY, so results come oldest createTime first; the other
    // list queries leave row order to SQLite.
    final String _sql = "SELECT * FROM lesson_download WHERE userId=? " + " ORDER BY createTime ASC";
    // The second argument is the placeholder count; the pooled query is handed back with release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory first, so rows are read from the live
    // cursor, which must be closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws here
      // instead of filling the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Capacity is presized from the row count; no matching rows gives an empty list, never null.
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on normal return and on exception alike, so neither the cursor nor the pooled query
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LessonDownloadDB getByUserIdAndLessonId(int userId, int lessonId) {
    final String _sql = "SELECT * FROM lesson_download WHERE userId=? AND lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final LessonDownloadDB _result;
      // Only the first row is mapped. When no row matches, the method returns null rather than an
      // empty bean, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new LessonDownloadDB();
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.resNo = _cursor.getString(_cursorIndexOfResNo);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LessonDownloadDB> getByUserIdAndMediaId(int userId, int mediaId) {
    // Several lessons may point at the same mediaId, hence a list; an empty list means none of
    // this user's lessons uses that media.
    final String _sql = "SELECT * FROM lesson_download WHERE userId=? AND mediaId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LessonDownloadDB> getByUserIdAndCourseId(int userId, int courseId) {
    // Returns every stored lesson of the user under one course, in no set order; the mapping
    // matches getByUserId.
    final String _sql = "SELECT * FROM lesson_download WHERE userId=? AND courseId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LessonDownloadDB> getByMediaId(int mediaId) {
    // Unlike the other lookups it does not filter by user, so the rows of every user sharing that
    // media come back.
    final String _sql = "SELECT * FROM lesson_download WHERE mediaId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId(int userId, int lessonId) {
    // The INNER JOIN drops the lesson row when no media_download row has its mediaId, and the
    // method then returns null even though the lesson record exists.
    final String _sql = "SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=? AND lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // A second lookup by the same name, for the joined table's mediaId. Under this INNER JOIN
      // both sides hold equal mediaId values by the ON condition, so either read gives the same
      // number.
      final int _cursorIndexOfMediaId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final DownloadTaskDbModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DownloadTaskDbModel();
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.resNo = _cursor.getString(_cursorIndexOfResNo);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId_1);
        // mediaType is stored as text and passes through MediaTypeConverter.revert before it is
        // set on the model.
        _result.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _result.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _result.playList = _cursor.getString(_cursorIndexOfPlayList);
        _result.resNo = _cursor.getString(_cursorIndexOfResNo_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId2(int userId, int lessonId) {
    // The LEFT JOIN keeps the lesson row even without a matching media_download row; the
    // media-side columns are then SQL NULL. That is how this variant differs from the INNER JOIN
    // lookup above.
    final String _sql = "SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=? AND lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final DownloadTaskDbModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DownloadTaskDbModel();
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.resNo = _cursor.getString(_cursorIndexOfResNo);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId_1);
        _result.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _result.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _result.playList = _cursor.getString(_cursorIndexOfPlayList);
        _result.resNo = _cursor.getString(_cursorIndexOfResNo_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadTaskDbModel> getDownloadTaskModelByLessonDownload(int userId) {
    // The same LEFT JOIN over all of one user's lessons, with one model per joined row and no
    // ORDER BY.
    final String _sql = "SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item;
        _item = new DownloadTaskDbModel();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId_1);
        _item.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item.playList = _cursor.getString(_cursorIndexOfPlayList);
        _item.resNo = _cursor.getString(_cursorIndexOfResNo_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIds(int userId, int[] lessonIds) {
    // The SQL text is built on each call because the IN list grows with the array: for lessonIds
    // {5, 6} it ends in lessonId IN (?,?) and needs 1 + 2 = 3 arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND lessonId IN (");
    // A null array throws NullPointerException here. An empty array yields IN (), which SQLite
    // accepts as matching no row, so the result is an empty list.
    final int _inputSize = lessonIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // userId sits before the IN list in the SQL text, so it takes index 1 and the lesson ids
    // follow from index 2 upward.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    for (int _item : lessonIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item_1;
        _item_1 = new DownloadTaskDbModel();
        _item_1.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_1.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item_1.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId_1);
        _item_1.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_1.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_1.playList = _cursor.getString(_cursorIndexOfPlayList);
        _item_1.resNo = _cursor.getString(_cursorIndexOfResNo_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndStatus(int userId, int[] status) {
    // The status filter lives in the ON clause, which comes before WHERE, so its placeholders come
    // first in the text and userId comes last.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lesson_download ");
    // With an INNER JOIN and the status test inside ON, lessons whose media row is missing or
    // holds another status are left out.
    _stringBuilder.append("INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId ");
    _stringBuilder.append("AND media_download.status IN ");
    _stringBuilder.append("(");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" WHERE userId=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Example: status {1, 3} with userId 7 binds 1 and 3 to indexes 1 and 2, then 7 to index 1 + 2
    // = 3, the last placeholder.
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item_1;
        _item_1 = new DownloadTaskDbModel();
        _item_1.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_1.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item_1.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId_1);
        _item_1.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_1.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_1.playList = _cursor.getString(_cursorIndexOfPlayList);
        _item_1.resNo = _cursor.getString(_cursorIndexOfResNo_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId,
      int[] lessonIds, int[] status) {
    // Three groups of placeholders, in text order: the status list, userId, then the lesson id
    // list.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lesson_download ");
    _stringBuilder.append("INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId ");
    _stringBuilder.append("AND media_download.status IN ");
    _stringBuilder.append("(");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND lessonId IN (");
    final int _inputSize_1 = lessonIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: status {1, 2} and lessonIds {10, 11, 12} give 1 + 2 + 3 = 6 arguments, with
    // statuses at 1 to 2, userId at 3 and lesson ids at 4 to 6.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, userId);
    // Lesson ids start right after userId, at index 1 + status count + 1.
    _argIndex = 1 + _inputSize + 1;
    for (int _item_1 : lessonIds) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item_2;
        _item_2 = new DownloadTaskDbModel();
        _item_2.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item_2.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_2.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item_2.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item_2.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item_2.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_2.mediaId = _cursor.getInt(_cursorIndexOfMediaId_1);
        _item_2.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_2.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_2.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_2.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_2.playList = _cursor.getString(_cursorIndexOfPlayList);
        _item_2.resNo = _cursor.getString(_cursorIndexOfResNo_1);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Single-status overload: one placeholder replaces the status list, so status binds at 1, userId
  // at 2 and lesson ids from 3 on. For example, lessonIds {10, 11} needs 1 + 1 + 2 = 4 arguments.
  @Override
  public List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId,
      int[] lessonIds, int status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lesson_download ");
    _stringBuilder.append("INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId ");
    _stringBuilder.append("AND media_download.status = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND lessonId IN (");
    final int _inputSize = lessonIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    for (int _item : lessonIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfMediaId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final List<DownloadTaskDbModel> _result = new ArrayList<DownloadTaskDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadTaskDbModel _item_1;
        _item_1 = new DownloadTaskDbModel();
        _item_1.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_1.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item_1.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.mediaId = _cursor.getInt(_cursorIndexOfMediaId_1);
        _item_1.mediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_1.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_1.playList = _cursor.getString(_cursorIndexOfPlayList);
        _item_1.resNo = _cursor.getString(_cursorIndexOfResNo_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaDownloadUrlDB> getM3U8DbModelByUserIdAndLessonId(int userId, int lessonId,
      int status) {
    // Joins the url table instead of media_download and keeps only url rows with the given status.
    // Each matching url row of the lesson becomes one item, so a lesson with several such urls
    // returns several items.
    final String _sql = "SELECT * FROM lesson_download lesson INNER JOIN media_download_url media ON media.mediaId = lesson.mediaId AND media.status=? WHERE userId=? AND lessonId=?";
    // Three placeholders, in text order: status in the ON clause, then userId and lessonId in
    // WHERE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<MediaDownloadUrlDB> _result = new ArrayList<MediaDownloadUrlDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaDownloadUrlDB _item;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _cursor.getInt(_cursorIndexOfMediaId_1);
        // mediaId goes in through the constructor, while url and status are set as fields
        // afterwards.
        _item = new MediaDownloadUrlDB(_tmpMediaId);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LessonDownloadDB> getByUserIdForClassroomId(int userId, int classroomId) {
    // classroomId is bound first because its placeholder sits in the ON clause, ahead of WHERE
    // userId. The join keeps only lessons whose course belongs to the classroom, and a course
    // listed more than once for that classroom repeats its lessons.
    final String _sql = "SELECT * FROM lesson_download lesson INNER JOIN classroom_courses cc ON cc.courseId = lesson.courseId AND cc.classroomId =? WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classroomId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCourseId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final List<LessonDownloadDB> _result = new ArrayList<LessonDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonDownloadDB _item;
        _item = new LessonDownloadDB();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.resNo = _cursor.getString(_cursorIndexOfResNo);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        // Both courseId columns hold the same value by the ON condition, so this assignment leaves
        // the field unchanged.
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
