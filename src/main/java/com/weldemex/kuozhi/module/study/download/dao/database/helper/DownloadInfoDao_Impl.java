/*
 * Keeps download_info rows that tie a lesson id and a media id to a url and a type. Saving uses
 * INSERT OR REPLACE inside a transaction, and deleting matches on url alone. Both lookups bind
 * their string arguments and then hand the pooled query to __queryOne, which maps the first row to
 * a DownloadInfoDB and releases the query.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.DownloadInfoDB;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadInfoDao_Impl implements DownloadInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadInfoDB> __insertionAdapterOfDownloadInfoDB;

  // Deletes every row whose url equals the entity's url, whatever its lessonId, mediaId or type.
  private final EntityDeletionOrUpdateAdapter<DownloadInfoDB> __deletionAdapterOfDownloadInfoDB;

  public DownloadInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadInfoDB = new EntityInsertionAdapter<DownloadInfoDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `download_info`(`lessonId`,`mediaId`,`url`,`type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfoDB value) {
        // lessonId and mediaId are bound as numbers; url and type bind NULL when unset.
        stmt.bindLong(1, value.lessonId);
        stmt.bindLong(2, value.mediaId);
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
      }
    };
    this.__deletionAdapterOfDownloadInfoDB = new EntityDeletionOrUpdateAdapter<DownloadInfoDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_info` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfoDB value) {
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
      }
    };
  }

  @Override
  public long save(DownloadInfoDB downloadInfoDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Row id of the inserted or replaced row; a thrown insert skips setTransactionSuccessful and
      // is rolled back.
      long _result = __insertionAdapterOfDownloadInfoDB.insertAndReturnId(downloadInfoDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(DownloadInfoDB downloadInfoDB) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle reports the rows removed, which can be more than 1 when several rows share the url.
      _total +=__deletionAdapterOfDownloadInfoDB.handle(downloadInfoDB);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DownloadInfoDB getByUrlAndType(String url, String type) {
    final String _sql = "SELECT * FROM download_info WHERE url=? AND type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null url or type binds NULL, and url=NULL never holds in SQL, so such a lookup always
    // yields null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // __queryOne closes the cursor and releases _statement, so the statement must not be used
    // after this call.
    return __queryOne(_statement);
  }

  @Override
  public DownloadInfoDB getByUrl(String url) {
    final String _sql = "SELECT * FROM download_info WHERE url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Matches on url only, so when one url is stored with several types, the first row SQLite
    // returns is used.
    return __queryOne(_statement);
  }

  // Takes an already bound query, runs it and reads at most the first row. In its finally block it
  // closes the cursor and returns the query to the pool.
  private DownloadInfoDB __queryOne(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final DownloadInfoDB _result;
      // No matching row gives null, and a NULL lessonId or mediaId reads as 0.
      if(_cursor.moveToFirst()) {
        _result = new DownloadInfoDB();
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.type = _cursor.getString(_cursorIndexOfType);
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
