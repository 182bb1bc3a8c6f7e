/*
 * Older SQLite cache with three tables created on first open: typed key/value rows, rows keyed by
 * lessonId with download counts and a play list, and per-lesson URL rows. One shared helper bound
 * to the application context serves all callers. query maps rows through a QueryParser,
 * queryCursor returns the raw cursor, and delete removes the matching rows.
 */
package com.weldemex.kuozhi.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版本（Room 之前）的本地缓存数据库：data_cache、data_m3u8、data_m3u8_url
 */
public class SqliteUtil extends SQLiteOpenHelper {

    private static final String DB_NAME = "kuozhi_cache.db";
    private static final int DB_VERSION = 1;

    private static SqliteUtil mSqliteUtil;

    private SqliteUtil(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized SqliteUtil getUtil(Context context) {
        if (mSqliteUtil == null) {
            // The application context keeps the singleton from holding on to an activity.
            mSqliteUtil = new SqliteUtil(context.getApplicationContext());
        }
        return mSqliteUtil;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet; IF NOT EXISTS makes a
        // repeated run harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS data_cache (id INTEGER PRIMARY KEY AUTOINCREMENT, type VARCHAR(64), key VARCHAR(255), value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS data_m3u8 (id INTEGER PRIMARY KEY AUTOINCREMENT, host VARCHAR(255), userId INTEGER, lessonId INTEGER, finish INTEGER, totalNum INTEGER, downloadNum INTEGER, playList TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS data_m3u8_url (id INTEGER PRIMARY KEY AUTOINCREMENT, lessonId INTEGER, finish INTEGER, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public <T> List<T> query(QueryParser<T> parser, String sql, String... args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = queryCursor(sql, args);
        try {
            while (cursor.moveToNext()) {
                T item = parser.parse(cursor);
                // Rows the parser maps to null are skipped, so the list can be shorter than the
                // cursor.
                if (item != null) {
                    list.add(item);
                }
            }
        } finally {
            // finally closes the cursor even when the parser throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryCursor(String sql, String... args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    public int delete(String table, String where, String[] args) {
        // Returns the number of rows removed; a null where clause deletes every row.
        return getWritableDatabase().delete(table, where, args);
    }

    public static abstract class QueryParser<T> {
        public abstract T parse(Cursor cursor);
    }
}
