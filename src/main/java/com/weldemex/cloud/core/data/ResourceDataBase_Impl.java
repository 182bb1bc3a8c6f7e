/*
 * Implements the database class for schema version 2. It builds the SQLite open helper whose
 * callback creates, drops and validates the m3u8_resource and upload_resource tables, and
 * registers both tables for invalidation tracking. It also hands out DAO instances that are
 * created lazily and bound to this database. The open callback stores the database and starts
 * tracking on each open, then forwards each lifecycle event to any registered callbacks.
 */
package com.weldemex.cloud.core.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldemex.cloud.core.data.database.M3U8FileDao;
import com.weldemex.cloud.core.data.database.M3U8FileDao_Impl;
import com.weldemex.cloud.core.data.database.UploadResourceDao;
import com.weldemex.cloud.core.data.database.UploadResourceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResourceDataBase_Impl extends ResourceDataBase {
  public volatile M3U8FileDao _m3U8FileDao;

  public volatile UploadResourceDao _uploadResourceDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 here must match the target of MIGRATION_1_2. The two hash strings go to
    // RoomOpenHelper, which checks them against the value kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names here must agree with the insert and update statements in
        // M3U8FileDao_Impl and with onValidateSchema. status has no default here, unlike in the
        // migration, because a freshly created table has no rows to fill.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `m3u8_resource` (`no` TEXT NOT NULL, `content` TEXT NOT NULL, `offline_content` TEXT NOT NULL, `length` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `subtitleOffset` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`no`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_resource` (`no` TEXT NOT NULL, `gen` TEXT NOT NULL, `upload_status` TEXT, PRIMARY KEY(`no`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash for later opens to compare. INSERT OR REPLACE keeps it to
        // a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b7db4066eb946a4e4225f4d90d8d421')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `m3u8_resource`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_resource`");
        // Runs only after both tables are gone, so callbacks see an empty schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database for the base class and sets up invalidation tracking before
        // user callbacks run, so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of m3u8_resource, with no as primary key position 1 and every
        // column NOT NULL, and compares it with the table read from disk. Any difference stops the
        // open with an expected/found message.
        final HashMap<String, TableInfo.Column> _columnsM3u8Resource = new HashMap<String, TableInfo.Column>(7);
        _columnsM3u8Resource.put("no", new TableInfo.Column("no", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("offline_content", new TableInfo.Column("offline_content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("subtitleOffset", new TableInfo.Column("subtitleOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysM3u8Resource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesM3u8Resource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoM3u8Resource = new TableInfo("m3u8_resource", _columnsM3u8Resource, _foreignKeysM3u8Resource, _indicesM3u8Resource);
        final TableInfo _existingM3u8Resource = TableInfo.read(_db, "m3u8_resource");
        if (! _infoM3u8Resource.equals(_existingM3u8Resource)) {
          return new RoomOpenHelper.ValidationResult(false, "m3u8_resource(com.weldemex.cloud.core.entity.M3U8Resource).\n"
                  + " Expected:\n" + _infoM3u8Resource + "\n"
                  + " Found:\n" + _existingM3u8Resource);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadResource = new HashMap<String, TableInfo.Column>(3);
        _columnsUploadResource.put("no", new TableInfo.Column("no", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadResource.put("gen", new TableInfo.Column("gen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // upload_status is the only nullable column. This matches the TEXT column declared without
        // NOT NULL in createAllTables.
        _columnsUploadResource.put("upload_status", new TableInfo.Column("upload_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadResource = new TableInfo("upload_resource", _columnsUploadResource, _foreignKeysUploadResource, _indicesUploadResource);
        final TableInfo _existingUploadResource = TableInfo.read(_db, "upload_resource");
        if (! _infoUploadResource.equals(_existingUploadResource)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_resource(com.weldemex.cloud.core.entity.UploadResource).\n"
                  + " Expected:\n" + _infoUploadResource + "\n"
                  + " Found:\n" + _existingUploadResource);
        }
        // Both tables match, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9b7db4066eb946a4e4225f4d90d8d421", "e52985f5828d619b336e1e7e72e890de");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two table names are observed, since no shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "m3u8_resource","upload_resource");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, even though the builder allows main-thread queries
    // elsewhere.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `m3u8_resource`");
      _db.execSQL("DELETE FROM `upload_resource`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM is skipped while an outer
      // transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public M3U8FileDao m3u8FileDao() {
    // Double-checked lazy creation. The volatile field lets later calls return without locking,
    // and the second null check under the lock stops two threads from each creating a DAO.
    if (_m3U8FileDao != null) {
      return _m3U8FileDao;
    } else {
      synchronized(this) {
        if(_m3U8FileDao == null) {
          _m3U8FileDao = new M3U8FileDao_Impl(this);
        }
        return _m3U8FileDao;
      }
    }
  }

  @Override
  public UploadResourceDao uploadResourceDao() {
    // Same double-checked creation as m3u8FileDao, locking on this instance.
    if (_uploadResourceDao != null) {
      return _uploadResourceDao;
    } else {
      synchronized(this) {
        if(_uploadResourceDao == null) {
          _uploadResourceDao = new UploadResourceDao_Impl(this);
        }
        return _uploadResourceDao;
      }
    }
  }
}
