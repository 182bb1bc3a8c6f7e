/*
 * Stores and reads rows of the classroom table. The insertion adapter built in the constructor
 * turns a ClassRoomDB into an INSERT OR REPLACE, both save methods run it inside a transaction,
 * and getByClassRoomId maps the first matching row back to a ClassRoomDB.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassRoomDao_Impl implements ClassRoomDao {
  private final RoomDatabase __db;

  // Built once per DAO, it binds classroomId, title, cover and courseNum to placeholders 1 to 4,
  // so the column list and the bind order must change together.
  private final EntityInsertionAdapter<ClassRoomDB> __insertionAdapterOfClassRoomDB;

  public ClassRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassRoomDB = new EntityInsertionAdapter<ClassRoomDB>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key is replaced, so saving the same
        // classroom twice keeps the later values.
        return "INSERT OR REPLACE INTO `classroom`(`classroomId`,`title`,`cover`,`courseNum`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassRoomDB value) {
        stmt.bindLong(1, value.classroomId);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.cover == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cover);
        }
        stmt.bindLong(4, value.courseNum);
      }
    };
  }

  @Override
  public long save(ClassRoomDB classRoomDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id; if the insert throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the insert back.
      long _result = __insertionAdapterOfClassRoomDB.insertAndReturnId(classRoomDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<ClassRoomDB> classRoomDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failing element rolls back the ones already
      // written.
      __insertionAdapterOfClassRoomDB.insert(classRoomDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClassRoomDB getByClassRoomId(int classroomId) {
    final String _sql = "SELECT * FROM classroom WHERE classroomId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classroomId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfCourseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "courseNum");
      final ClassRoomDB _result;
      // Only the first matching row is read, and no match yields null; NULL columns come back as 0
      // for the ints and null for the strings.
      if(_cursor.moveToFirst()) {
        _result = new ClassRoomDB();
        _result.classroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.cover = _cursor.getString(_cursorIndexOfCover);
        _result.courseNum = _cursor.getInt(_cursorIndexOfCourseNum);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the query always goes back to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
