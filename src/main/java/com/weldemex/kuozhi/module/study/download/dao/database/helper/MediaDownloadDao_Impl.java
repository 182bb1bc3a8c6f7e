/*
 * Implements MediaDownloadDao over a RoomDatabase: the constructor prepares an insert adapter, an
 * update adapter and six shared statements, each tied to fixed SQL on media_download. Every write
 * binds its arguments by position and runs inside a transaction that commits only when
 * setTransactionSuccessful is reached; the six shared-statement writes also hand their statement
 * back in finally for reuse. The three readers take a pooled RoomSQLiteQuery, resolve column
 * indexes by name, build each MediaDownloadDB from its mediaId and converted mediaType before
 * copying the other columns, and close the cursor and release the query in finally.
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

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaDownloadDao_Impl implements MediaDownloadDao {
  // Database on which every statement and transaction here runs; the adapters and shared
  // statements are created against it as well.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so saving a mediaId that already exists swaps
  // the old row for the new values instead of failing.
  private final EntityInsertionAdapter<MediaDownloadDB> __insertionAdapterOfMediaDownloadDB;

  // Rewrites every column of the row whose mediaId equals the entity's; OR ABORT makes a
  // constraint violation fail the statement instead of replacing another row.
  private final EntityDeletionOrUpdateAdapter<MediaDownloadDB> __updateAdapterOfMediaDownloadDB;

  // Each shared statement is handed out by acquire and must come back through release in the
  // caller's finally so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownNum;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownNumAndStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMediaId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MediaDownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaDownloadDB = new EntityInsertionAdapter<MediaDownloadDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `media_download`(`mediaId`,`mediaType`,`status`,`totalNum`,`downNum`,`playList`,`resNo`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaDownloadDB value) {
        // Bind positions 1 to 7 follow the column order in the SQL above; reordering one without
        // the other would write values into the wrong columns.
        stmt.bindLong(1, value.mediaId);
        final String _tmp;
        // The converter turns the MediaType into its name text and a null type into an empty
        // string, which revert later reads back as null.
        _tmp = MediaTypeConverter.convert(value.mediaType);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.status);
        stmt.bindLong(4, value.totalNum);
        stmt.bindLong(5, value.downNum);
        // A null playlist or resNo is stored as SQL NULL and reads back as null from getString.
        if (value.playList == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.playList);
        }
        if (value.resNo == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.resNo);
        }
      }
    };
    this.__updateAdapterOfMediaDownloadDB = new EntityDeletionOrUpdateAdapter<MediaDownloadDB>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `media_download` SET `mediaId` = ?,`mediaType` = ?,`status` = ?,`totalNum` = ?,`downNum` = ?,`playList` = ?,`resNo` = ? WHERE `mediaId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaDownloadDB value) {
        stmt.bindLong(1, value.mediaId);
        final String _tmp;
        _tmp = MediaTypeConverter.convert(value.mediaType);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.status);
        stmt.bindLong(4, value.totalNum);
        stmt.bindLong(5, value.downNum);
        if (value.playList == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.playList);
        }
        if (value.resNo == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.resNo);
        }
        // Position 8 feeds the WHERE clause, so the row is located by the entity's own mediaId and
        // that id cannot be changed through update.
        stmt.bindLong(8, value.mediaId);
      }
    };
    this.__preparedStmtOfUpdateDownNum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media_download SET downNum=? WHERE mediaId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media_download SET status=? WHERE mediaId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownNumAndStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media_download SET downNum=?,status=? WHERE mediaId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media_download SET playList=? WHERE mediaId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMediaId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_download WHERE mediaId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_download";
        return _query;
      }
    };
  }

  @Override
  public long save(MediaDownloadDB courseMediaDownloadDB) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowId of the written row; under REPLACE the conflicting old row is
      // removed and the new one stored.
      long _result = __insertionAdapterOfMediaDownloadDB.insertAndReturnId(courseMediaDownloadDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<MediaDownloadDB> courseMediaDownloadDBList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go in one transaction, so if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole batch.
      __insertionAdapterOfMediaDownloadDB.insert(courseMediaDownloadDBList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(MediaDownloadDB courseMediaDownloadDB) {
    __db.assertNotSuspendingTransaction();
    // Holds the count that handle reports: 1 when a row with this mediaId existed, 0 when none
    // did.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfMediaDownloadDB.handle(courseMediaDownloadDB);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateDownNum(int downNum, int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownNum.acquire();
    int _argIndex = 1;
    // Bound in placeholder order: downNum fills the SET value at 1 and mediaId the WHERE value at
    // 2.
    _stmt.bindLong(_argIndex, downNum);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      // Returns how many rows changed, 0 when the mediaId is absent; no row is created.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction first, committing only if setTransactionSuccessful ran, then returns
      // the statement so the next call can reuse it.
      __db.endTransaction();
      __preparedStmtOfUpdateDownNum.release(_stmt);
    }
  }

  @Override
  public int updateStatus(int status, int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public int updateDownNumAndStatus(int downNum, int status, int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownNumAndStatus.acquire();
    int _argIndex = 1;
    // Order must match the SQL: downNum at 1, status at 2, mediaId at 3; because all three are
    // integers, swapping two of these calls would silently store one value in the other column.
    _stmt.bindLong(_argIndex, downNum);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownNumAndStatus.release(_stmt);
    }
  }

  @Override
  public int updateDownPlaylist(String playList, int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownPlaylist.acquire();
    int _argIndex = 1;
    // A null playlist clears the column through bindNull rather than going to bindString.
    if (playList == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playList);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownPlaylist.release(_stmt);
    }
  }

  @Override
  public int deleteByMediaId(int mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMediaId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMediaId.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind; the result is the number of rows removed, 0 for an empty table.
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

  @Override
  public MediaDownloadDB getByMediaId(int mediaId) {
    final String _sql = "SELECT * FROM media_download WHERE mediaId=?";
    // Takes a query object from Room's pool sized for one argument; the release in finally returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved by column name once, before any row is read, and a missing column
      // throws instead of reading the wrong one.
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final MediaDownloadDB _result;
      // Only the first row is read; no match yields null.
      if(_cursor.moveToFirst()) {
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        final MediaType _tmpMediaType;
        // revert maps null or empty type text back to a null MediaType.
        _tmpMediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        // mediaId and mediaType go through the constructor; the other five columns are assigned
        // afterward.
        _result = new MediaDownloadDB(_tmpMediaId,_tmpMediaType);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _result.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _result.playList = _cursor.getString(_cursorIndexOfPlayList);
        _result.resNo = _cursor.getString(_cursorIndexOfResNo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaDownloadDB> getByStatus(int status) {
    final String _sql = "SELECT * FROM media_download WHERE status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      // Presized to the row count; with no matching rows the method returns an empty list, not
      // null.
      final List<MediaDownloadDB> _result = new ArrayList<MediaDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaDownloadDB _item;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        final MediaType _tmpMediaType;
        _tmpMediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item = new MediaDownloadDB(_tmpMediaId,_tmpMediaType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item.playList = _cursor.getString(_cursorIndexOfPlayList);
        _item.resNo = _cursor.getString(_cursorIndexOfResNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaDownloadDB> getByStatusList(int[] statusList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM media_download WHERE status IN (");
    // The placeholder count depends on the array, so the SQL is built on every call: {1, 4} gives
    // "status IN (?,?)" with 1 bound at index 1 and 4 at index 2. A null array throws
    // NullPointerException here.
    final int _inputSize = statusList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The bound argument count equals the array length because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : statusList) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfDownNum = CursorUtil.getColumnIndexOrThrow(_cursor, "downNum");
      final int _cursorIndexOfPlayList = CursorUtil.getColumnIndexOrThrow(_cursor, "playList");
      final int _cursorIndexOfResNo = CursorUtil.getColumnIndexOrThrow(_cursor, "resNo");
      final List<MediaDownloadDB> _result = new ArrayList<MediaDownloadDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaDownloadDB _item_1;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        final MediaType _tmpMediaType;
        _tmpMediaType = MediaTypeConverter.revert(_cursor.getString(_cursorIndexOfMediaType));
        _item_1 = new MediaDownloadDB(_tmpMediaId,_tmpMediaType);
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.totalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        _item_1.downNum = _cursor.getInt(_cursorIndexOfDownNum);
        _item_1.playList = _cursor.getString(_cursorIndexOfPlayList);
        _item_1.resNo = _cursor.getString(_cursorIndexOfResNo);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
