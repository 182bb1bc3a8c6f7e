/*
 * Implements the task_sign DAO on a RoomDatabase. Saves go through one prepared insertion adapter
 * inside an explicit transaction. Each read builds its query, maps cursor rows into TaskSignDB
 * objects by the userId and sign columns, and closes the cursor and releases the query in a
 * finally block. Cleanup therefore happens even when column lookup or row reading throws.
 */
package com.weldemex.kuozhi.module.study.common.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.common.db.TaskSignDB;

import java.util.ArrayList;
import java.util.List;

public final class TaskSignDao_Impl implements TaskSignDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTaskSignDB;

  public TaskSignDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskSignDB = new EntityInsertionAdapter<TaskSignDB>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes used below: userId is placeholder 1 and sign is
        // placeholder 2.
        return "INSERT OR REPLACE INTO `task_sign`(`userId`,`sign`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskSignDB value) {
        stmt.bindLong(1, value.userId);
        // A null sign has to go through bindNull; the string binder is used only for non-null
        // values.
        if (value.sign == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sign);
        }
      }
    };
  }

  @Override
  public long save(final TaskSignDB taskSignDB) {
    // Fails at once if called inside a suspending transaction. Because endTransaction sits in
    // finally, the insert is rolled back unless setTransactionSuccessful was reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id written by the insert, or -1 if no row was inserted.
      long _result = __insertionAdapterOfTaskSignDB.insertAndReturnId(taskSignDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TaskSignDB> getAll() {
    final String _sql = "SELECT * FROM task_sign";
    // Acquires a pooled query object with zero bound arguments; the release in finally hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      // The list is presized to the row count, so an empty table yields an empty list, never null.
      final List<TaskSignDB> _result = new ArrayList<TaskSignDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskSignDB _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpSign;
        _tmpSign = _cursor.getString(_cursorIndexOfSign);
        _item = new TaskSignDB(_tmpUserId,_tmpSign);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TaskSignDB getById(int id) {
    final String _sql = "SELECT * FROM task_sign WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
      final TaskSignDB _result;
      // Only the first matching row is read; if no row has this userId the method returns null, so
      // callers must check.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpSign;
        _tmpSign = _cursor.getString(_cursorIndexOfSign);
        _result = new TaskSignDB(_tmpUserId,_tmpSign);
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
