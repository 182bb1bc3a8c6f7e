/*
 * Stores and reads rows of the classroom_courses table, each holding classroomId, courseId,
 * parentCourseId and courseSetId, through Room. The constructor builds one insertion adapter
 * around an INSERT OR REPLACE statement, and both save methods reuse it inside a transaction.
 * getByCourseId runs its own pooled query instead. Every method first asserts it is not inside a
 * suspending transaction, so calls must not come from within one.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassRoomCoursesDao_Impl implements ClassRoomCoursesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClassRoomCoursesDB> __insertionAdapterOfClassRoomCoursesDB;

  public ClassRoomCoursesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because of OR REPLACE, a row that conflicts on a unique or primary key with an existing row
    // replaces it instead of failing.
    this.__insertionAdapterOfClassRoomCoursesDB = new EntityInsertionAdapter<ClassRoomCoursesDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `classroom_courses`(`classroomId`,`courseId`,`parentCourseId`,`courseSetId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassRoomCoursesDB value) {
        // The four int fields are bound by position 1 to 4, matching the column list, and bindLong
        // widens them to long.
        stmt.bindLong(1, value.classroomId);
        stmt.bindLong(2, value.courseId);
        stmt.bindLong(3, value.parentCourseId);
        stmt.bindLong(4, value.courseSetId);
      }
    };
  }

  @Override
  public long save(ClassRoomCoursesDB classRoomCoursesDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row; the write commits only if
      // setTransactionSuccessful runs before endTransaction.
      long _result = __insertionAdapterOfClassRoomCoursesDB.insertAndReturnId(classRoomCoursesDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<ClassRoomCoursesDB> classRoomCoursesDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole list.
      __insertionAdapterOfClassRoomCoursesDB.insert(classRoomCoursesDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClassRoomCoursesDB getByCourseId(int courseId) {
    final String _sql = "SELECT * FROM classroom_courses WHERE courseId=?";
    // The pooled query is released in the finally block so the statement goes back to Room's pool
    // even when reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name, and a missing column throws IllegalArgumentException.
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfParentCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCourseId");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSetId");
      final ClassRoomCoursesDB _result;
      // Only the first matching row is read, and the query has no ORDER BY. No match yields null,
      // so callers must handle a null return.
      if(_cursor.moveToFirst()) {
        _result = new ClassRoomCoursesDB();
        _result.classroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.parentCourseId = _cursor.getInt(_cursorIndexOfParentCourseId);
        _result.courseSetId = _cursor.getInt(_cursorIndexOfCourseSetId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
