/*
 * Persists CourseDB rows in the course table and reads them back, either all of them ordered by
 * courseId or one by id. Writes go through a single insertion adapter created in the constructor
 * and run inside a transaction. Both reads share __entityCursorConverter_CourseDB, which turns the
 * cursor's current row into a CourseDB.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.kuozhi.bean.study.download.db.CourseDB;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseDao_Impl implements CourseDao {
  private final RoomDatabase __db;

  // Binds the seven CourseDB fields in column order: courseId, courseSet_id and cacheNum as
  // numbers, and the four strings as text or NULL.
  private final EntityInsertionAdapter<CourseDB> __insertionAdapterOfCourseDB;

  public CourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseDB = new EntityInsertionAdapter<CourseDB>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a unique key is replaced, so re-saving a course overwrites its
        // title, its courseSet fields and its cacheNum.
        return "INSERT OR REPLACE INTO `course`(`courseId`,`title`,`courseSet_title`,`courseSet_id`,`courseSet_type`,`courseSet_cover`,`cacheNum`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseDB value) {
        stmt.bindLong(1, value.courseId);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.courseSet_title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.courseSet_title);
        }
        stmt.bindLong(4, value.courseSet_id);
        if (value.courseSet_type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.courseSet_type);
        }
        if (value.courseSet_cover == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.courseSet_cover);
        }
        stmt.bindLong(7, value.cacheNum);
      }
    };
  }

  @Override
  public long save(CourseDB courseDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Row id of the written row; an exception skips setTransactionSuccessful, so endTransaction
      // rolls the insert back.
      long _result = __insertionAdapterOfCourseDB.insertAndReturnId(courseDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<CourseDB> courseDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure part way rolls back the courses
      // already inserted.
      __insertionAdapterOfCourseDB.insert(courseDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CourseDB> getAll() {
    final String _sql = "SELECT * FROM course ORDER BY courseId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Sizing by getCount makes the cursor count its rows up front; an empty table returns an
      // empty list, never null.
      final List<CourseDB> _result = new ArrayList<CourseDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The converter looks up the seven column indexes again on every call, so this loop
        // repeats that lookup for each course.
        _result.add(__entityCursorConverter_CourseDB(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseDB getByCourseId(int courseId) {
    final String _sql = "SELECT * FROM course WHERE courseId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final CourseDB _result;
      // Only the first match is mapped, and no row gives null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_CourseDB(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the cursor's current row without moving it, so callers must position the cursor first. A
  // missing column throws IllegalArgumentException from getColumnIndexOrThrow, and a NULL int
  // column becomes 0.
  private CourseDB __entityCursorConverter_CourseDB(Cursor cursor) {
    final CourseDB _entity;
    final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(cursor, "courseId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfCourseSetTitle = CursorUtil.getColumnIndexOrThrow(cursor, "courseSet_title");
    final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(cursor, "courseSet_id");
    final int _cursorIndexOfCourseSetType = CursorUtil.getColumnIndexOrThrow(cursor, "courseSet_type");
    final int _cursorIndexOfCourseSetCover = CursorUtil.getColumnIndexOrThrow(cursor, "courseSet_cover");
    final int _cursorIndexOfCacheNum = CursorUtil.getColumnIndexOrThrow(cursor, "cacheNum");
    _entity = new CourseDB();
    _entity.courseId = cursor.getInt(_cursorIndexOfCourseId);
    _entity.title = cursor.getString(_cursorIndexOfTitle);
    _entity.courseSet_title = cursor.getString(_cursorIndexOfCourseSetTitle);
    _entity.courseSet_id = cursor.getInt(_cursorIndexOfCourseSetId);
    _entity.courseSet_type = cursor.getString(_cursorIndexOfCourseSetType);
    _entity.courseSet_cover = cursor.getString(_cursorIndexOfCourseSetCover);
    _entity.cacheNum = cursor.getInt(_cursorIndexOfCacheNum);
    return _entity;
  }
}
