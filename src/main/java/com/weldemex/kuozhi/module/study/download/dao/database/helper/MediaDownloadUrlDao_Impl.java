/*
 * Stores and reads rows of the media_download_url table, each holding a media id, a URL and an
 * integer status, through Room on the given database. Writes go through an insertion adapter that
 * replaces a row on conflict, or through a shared update statement keyed by URL. Each write runs
 * in its own transaction, which commits only if the statement returns without throwing. Every read
 * binds its arguments into a pooled RoomSQLiteQuery and hands it to one private mapper, which
 * turns cursor rows into MediaDownloadUrlDB objects and then releases both the cursor and the
 * query.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaDownloadUrlDao_Impl implements MediaDownloadUrlDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaDownloadUrlDB> __insertionAdapterOfMediaDownloadUrlDB;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public MediaDownloadUrlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaDownloadUrlDB = new EntityInsertionAdapter<MediaDownloadUrlDB>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means saving a row whose key already exists overwrites that row instead of
        // failing; which columns form the key is set by the entity, not here.
        return "INSERT OR REPLACE INTO `media_download_url`(`mediaId`,`url`,`status`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaDownloadUrlDB value) {
        stmt.bindLong(1, value.mediaId);
        // A null URL is bound as SQL NULL. The bind positions 1 to 3 must follow the column order
        // in the query above.
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        stmt.bindLong(3, value.status);
      }
    };
    // SharedSQLiteStatement keeps one compiled statement; updateStatus borrows it with acquire and
    // gives it back with release.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media_download_url SET status=? WHERE url=?";
        return _query;
      }
    };
  }

  @Override
  public long save(MediaDownloadUrlDB mediaDownloadUrlDB) {
    // Returns the rowid SQLite gives the inserted or replacing row. setTransactionSuccessful is
    // reached only if the insert did not throw, so a failure is rolled back by endTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMediaDownloadUrlDB.insertAndReturnId(mediaDownloadUrlDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<MediaDownloadUrlDB> mediaDownloadUrlDBList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so either every row is kept or, if any insert
      // throws, none is.
      __insertionAdapterOfMediaDownloadUrlDB.insert(mediaDownloadUrlDBList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateStatus(int status, String url) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens. The statement is released in finally after
    // endTransaction, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      // Returns how many rows matched the url, 0 for none. A null url binds NULL, and url=NULL is
      // never true in SQL, so that case always gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public MediaDownloadUrlDB getByUrl(String url) {
    final String _sql = "SELECT * FROM media_download_url WHERE url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in updateStatus, a null url matches no row, so the method then returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final List<MediaDownloadUrlDB> _list = __query(_statement);
    // Only the first matching row is returned. Other rows with the same URL are dropped, and no
    // match gives null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<MediaDownloadUrlDB> getByMediaId(int mediaId) {
    final String _sql = "SELECT * FROM media_download_url WHERE mediaId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    return __query(_statement);
  }

  @Override
  public List<MediaDownloadUrlDB> getByMediaIdAndStatus(int mediaId, int status) {
    final String _sql = "SELECT * FROM media_download_url WHERE mediaId=? AND status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    return __query(_statement);
  }

  @Override
  public List<MediaDownloadUrlDB> getM3U8DbModelByUserIdAndLessonId(int userId, int lessonId) {
    // mediaId exists in both joined tables, but the join condition makes the two values equal.
    // Whichever column the cursor resolves by name gives the same number. The mapper reads only
    // mediaId, url and status, so other lesson_download columns are ignored.
    final String _sql = "SELECT * FROM lesson_download lesson INNER JOIN media_download_url media ON media.mediaId = lesson.mediaId WHERE lesson.userId=? AND lesson.lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    _statement.bindLong(2, lessonId);
    return __query(_statement);
  }

  private List<MediaDownloadUrlDB> __query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once by name before the loop. A column missing from the
      // result throws instead of reading the wrong one.
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is sized to the row count. An empty result gives an empty list, never null.
      final List<MediaDownloadUrlDB> _result = new ArrayList<MediaDownloadUrlDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaDownloadUrlDB _item;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        // mediaId goes through the constructor, while url and status are assigned afterwards. A
        // NULL url column reads back as null.
        _item = new MediaDownloadUrlDB(_tmpMediaId);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query goes back to RoomSQLiteQuery's pool even when mapping
      // throws. Callers must not touch the query afterwards.
      _cursor.close();
      _statement.release();
    }
  }
}
