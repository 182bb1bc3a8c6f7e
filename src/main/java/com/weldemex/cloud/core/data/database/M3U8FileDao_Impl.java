/*
 * Implements M3U8FileDao over the shared RoomDatabase. The constructor prepares reusable adapters
 * for insert, delete by key, full-row update and clearing the table. Each write method runs its
 * adapter inside one transaction, so a batch either commits fully or not at all.
 * getAllByResourceNo builds an IN query sized to its argument, binds each key and maps every
 * cursor row back into an M3U8Resource.
 */
package com.weldemex.cloud.core.data.database;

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

import com.weldemex.cloud.core.entity.M3U8Resource;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class M3U8FileDao_Impl implements M3U8FileDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<M3U8Resource> __insertionAdapterOfM3U8Resource;

  public final EntityDeletionOrUpdateAdapter<M3U8Resource> __deletionAdapterOfM3U8Resource;

  public final EntityDeletionOrUpdateAdapter<M3U8Resource> __updateAdapterOfM3U8Resource;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public M3U8FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfM3U8Resource = new EntityInsertionAdapter<M3U8Resource>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR IGNORE, a row whose no already exists is skipped rather than replaced, so
        // changes need update. The parameter order must match the bind calls below.
        return "INSERT OR IGNORE INTO `m3u8_resource` (`no`,`content`,`offline_content`,`length`,`offset`,`subtitleOffset`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, M3U8Resource value) {
        // no, content and offline_content are NOT NULL in the schema, so OR IGNORE skips a row
        // that binds null for any of them instead of storing it.
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getOfflineContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfflineContent());
        }
        // The int getters are widened to long for binding. They are read back with getInt, which
        // keeps them in int range.
        stmt.bindLong(4, value.getDownloadLength());
        stmt.bindLong(5, value.getDownloadOffset());
        stmt.bindLong(6, value.getSubtitleOffset());
        stmt.bindLong(7, value.getStatus());
      }
    };
    this.__deletionAdapterOfM3U8Resource = new EntityDeletionOrUpdateAdapter<M3U8Resource>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so a row is deleted when its no matches, whatever the other
        // fields hold.
        return "DELETE FROM `m3u8_resource` WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, M3U8Resource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
      }
    };
    this.__updateAdapterOfM3U8Resource = new EntityDeletionOrUpdateAdapter<M3U8Resource>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw. In update this skips
        // setTransactionSuccessful, so the whole batch rolls back.
        return "UPDATE OR ABORT `m3u8_resource` SET `no` = ?,`content` = ?,`offline_content` = ?,`length` = ?,`offset` = ?,`subtitleOffset` = ?,`status` = ? WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, M3U8Resource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getOfflineContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfflineContent());
        }
        stmt.bindLong(4, value.getDownloadLength());
        stmt.bindLong(5, value.getDownloadOffset());
        stmt.bindLong(6, value.getSubtitleOffset());
        stmt.bindLong(7, value.getStatus());
        // The eighth parameter is the WHERE key. It equals the first, so an update never changes a
        // row's no.
        if (value.getNo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNo());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The upper-case name still matches m3u8_resource because SQLite table names are
        // case-insensitive.
        final String _query = "DELETE FROM M3U8_RESOURCE";
        return _query;
      }
    };
  }

  @Override
  public void insert(M3U8Resource... m3U8Resources) {
    // The commit happens only if the adapter returns without throwing. Otherwise endTransaction
    // rolls back every row in the batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfM3U8Resource.insert(m3U8Resources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(M3U8Resource... m3U8Resources) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows each statement changed. For example, deleting three
      // objects of which one exists returns 1.
      _total +=__deletionAdapterOfM3U8Resource.handleMultiple(m3U8Resources);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(M3U8Resource... m3U8Resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfM3U8Resource.handleMultiple(m3U8Resources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired once per call and released in finally so later calls can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<M3U8Resource> getAllByResourceNo(String[] resourceNos) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM M3U8_RESOURCE WHERE `no` IN (");
    // With two keys the SQL becomes SELECT * FROM M3U8_RESOURCE WHERE no IN (?,?) with two bound
    // arguments. An empty array gives IN (), which SQLite accepts and which matches nothing.
    final int _inputSize = resourceNos.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : resourceNos) {
      // A null key binds NULL, which equals no value under IN, so it matches no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs without a cancellation signal and outside any transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfOfflineContent = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_content");
      final int _cursorIndexOfDownloadLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfDownloadOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfSubtitleOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleOffset");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Results come in the order SQLite returns them, not the order of resourceNos. Keys with no
      // row are simply absent from the list.
      final List<M3U8Resource> _result = new ArrayList<M3U8Resource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final M3U8Resource _item_1;
        _item_1 = new M3U8Resource();
        final String _tmpNo;
        _tmpNo = _cursor.getString(_cursorIndexOfNo);
        _item_1.setNo(_tmpNo);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item_1.setContent(_tmpContent);
        final String _tmpOfflineContent;
        _tmpOfflineContent = _cursor.getString(_cursorIndexOfOfflineContent);
        _item_1.setOfflineContent(_tmpOfflineContent);
        final int _tmpDownloadLength;
        _tmpDownloadLength = _cursor.getInt(_cursorIndexOfDownloadLength);
        _item_1.setDownloadLength(_tmpDownloadLength);
        final int _tmpDownloadOffset;
        _tmpDownloadOffset = _cursor.getInt(_cursorIndexOfDownloadOffset);
        _item_1.setDownloadOffset(_tmpDownloadOffset);
        final int _tmpSubtitleOffset;
        _tmpSubtitleOffset = _cursor.getInt(_cursorIndexOfSubtitleOffset);
        _item_1.setSubtitleOffset(_tmpSubtitleOffset);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
