/*
 * Stores and reads UploadResource rows in the upload_resource table through a RoomDatabase. The
 * constructor builds three statement adapters: one inserts, one deletes by no, and one rewrites a
 * whole row by no. Each write method runs its adapter inside a transaction of its own. getResource
 * reads back at most one row matched on gen and copies its three columns into a new
 * UploadResource.
 */
package com.weldemex.cloud.core.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.cloud.core.entity.UploadResource;

public final class UploadResourceDao_Impl implements UploadResourceDao {
  /**
   * Shared database handle that every adapter and query in this class runs against.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UploadResource> __insertionAdapterOfUploadResource;

  public final EntityDeletionOrUpdateAdapter<UploadResource> __deletionAdapterOfUploadResource;

  public final EntityDeletionOrUpdateAdapter<UploadResource> __updateAdapterOfUploadResource;

  public UploadResourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert uses OR ABORT, so a row whose no already exists fails with a constraint error instead
    // of replacing the stored row.
    this.__insertionAdapterOfUploadResource = new EntityInsertionAdapter<UploadResource>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `upload_resource` (`no`,`gen`,`upload_status`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadResource value) {
        // Each null getter value binds SQL NULL instead of a string. Placeholders 1, 2 and 3 match
        // the column list no, gen, upload_status.
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
        if (value.getGen() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGen());
        }
        if (value.getUploadStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUploadStatus());
        }
      }
    };
    // Deletion matches only on the primary key no, so the other fields of the passed object play
    // no part.
    this.__deletionAdapterOfUploadResource = new EntityDeletionOrUpdateAdapter<UploadResource>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `upload_resource` WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadResource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
      }
    };
    // Update rewrites all three columns of the row whose no equals the object's no. The same value
    // fills placeholders 1 and 4, so the key itself never changes.
    this.__updateAdapterOfUploadResource = new EntityDeletionOrUpdateAdapter<UploadResource>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `upload_resource` SET `no` = ?,`gen` = ?,`upload_status` = ? WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadResource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
        if (value.getGen() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGen());
        }
        if (value.getUploadStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUploadStatus());
        }
        // The fourth placeholder is the WHERE key, bound from the same no as the first.
        if (value.getNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNo());
        }
      }
    };
  }

  @Override
  public void insert(final UploadResource getInfo) {
    // Fails fast if called inside a suspending transaction, before a blocking transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadResource.insert(getInfo);
      // Marking success before endTransaction makes the insert commit. If the insert throws, this
      // step is skipped and the finally block rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UploadResource getInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting a no that is not stored
      // finishes without error.
      __deletionAdapterOfUploadResource.handle(getInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UploadResource detail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an object whose no matches no row changes nothing and raises no error.
      __updateAdapterOfUploadResource.handle(detail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UploadResource getResource(final String gen) {
    final String _sql = "SELECT * FROM UPLOAD_RESOURCE WHERE `gen` = ?";
    // Takes a pooled query with one argument slot. It must be released in the finally block so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gen binds NULL. Because gen = NULL is never true in SQL, the query then returns no
    // rows and the method returns null.
    if (gen == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gen);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before reading. A missing column throws instead
      // of returning -1.
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final int _cursorIndexOfGen = CursorUtil.getColumnIndexOrThrow(_cursor, "gen");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final UploadResource _result;
      // Only the first row is read. Further rows sharing the same gen are ignored, and an empty
      // result gives null.
      if(_cursor.moveToFirst()) {
        _result = new UploadResource();
        _result.setNo(_cursor.getString(_cursorIndexOfNo));
        _result.setGen(_cursor.getString(_cursorIndexOfGen));
        _result.setUploadStatus(_cursor.getString(_cursorIndexOfUploadStatus));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are freed even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
