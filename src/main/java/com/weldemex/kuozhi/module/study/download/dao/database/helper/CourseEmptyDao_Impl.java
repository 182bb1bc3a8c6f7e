/*
 * Records and removes pairs of user id and course id in the course_empty table. Inserts go through
 * an INSERT OR REPLACE adapter. Deletes go either through an entity adapter or through a reusable
 * statement, and both match on the same two columns. Reads build CourseEmptyDB through its
 * two-argument constructor. Each write runs in its own transaction, which rolls back if the
 * statement throws.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseEmptyDao_Impl implements CourseEmptyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CourseEmptyDB> __insertionAdapterOfCourseEmptyDB;

  // Matches rows on both the userId and the courseId taken from the given entity.
  private final EntityDeletionOrUpdateAdapter<CourseEmptyDB> __deletionAdapterOfCourseEmptyDB;

  // One compiled DELETE reused across calls; acquire and release must pair up, which
  // deleteByUserIdAndCourseId does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndCourseId;

  public CourseEmptyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseEmptyDB = new EntityInsertionAdapter<CourseEmptyDB>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, saving a pair that clashes with an existing row on a unique key
        // replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `course_empty`(`userId`,`courseId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEmptyDB value) {
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.courseId);
      }
    };
    this.__deletionAdapterOfCourseEmptyDB = new EntityDeletionOrUpdateAdapter<CourseEmptyDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `course_empty` WHERE `userId` = ? AND `courseId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEmptyDB value) {
        stmt.bindLong(1, value.userId);
        stmt.bindLong(2, value.courseId);
      }
    };
    this.__preparedStmtOfDeleteByUserIdAndCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course_empty WHERE userId=? AND courseId=?";
        return _query;
      }
    };
  }

  @Override
  public long save(CourseEmptyDB courseEmptyDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's SQLite row id.
      long _result = __insertionAdapterOfCourseEmptyDB.insertAndReturnId(courseEmptyDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<CourseEmptyDB> courseEmptyDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseEmptyDB.insert(courseEmptyDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(CourseEmptyDB courseEmptyDB) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE removed, so 0 means no row had that userId
      // and courseId.
      _total +=__deletionAdapterOfCourseEmptyDB.handle(courseEmptyDB);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUserIdAndCourseId(int userId, int courseId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts. The statement is released only after
    // endTransaction, in the finally block, so a failing delete still returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndCourseId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, courseId);
    __db.beginTransaction();
    try {
      // Count of deleted rows, for example 1 when the pair existed and 0 when it did not.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserIdAndCourseId.release(_stmt);
    }
  }

  @Override
  public List<CourseEmptyDB> getAll() {
    final String _sql = "SELECT * FROM course_empty ORDER BY courseId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      // Rows are ordered by courseId only, so rows of different users with the same course sit
      // next to each other in no set order.
      final List<CourseEmptyDB> _result = new ArrayList<CourseEmptyDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseEmptyDB _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        // Each row builds a fresh CourseEmptyDB, passing userId first and courseId second to the
        // constructor.
        _item = new CourseEmptyDB(_tmpUserId,_tmpCourseId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseEmptyDB getByCourseId(int courseId) {
    // Filters on courseId alone, so when several users share a course, the first row SQLite
    // returns decides which userId comes back.
    final String _sql = "SELECT * FROM course_empty WHERE courseId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final CourseEmptyDB _result;
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result = new CourseEmptyDB(_tmpUserId,_tmpCourseId);
      } else {
        // No row for the course gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
