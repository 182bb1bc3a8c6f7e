/*
 * Reads lesson download records from the data_m3u8 table through SqliteUtil. Rows are filtered by
 * user, host and lesson, and optionally by finish state. parseM3U8Model maps each row into an
 * M3U8DbModel holding the lesson id, finish flag, total and downloaded counts, and play list.
 */
package com.weldemex.kuozhi.ui.study.download.v1.helper;

import android.content.Context;
import android.database.Cursor;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.util.database.SqliteUtil;

import java.util.List;

public class M3U8Util {

    /**
     * 查询旧版本数据库中课时的m3u8下载记录，finish 为 -1 时不限状态
     */
    public static M3U8DbModel queryM3U8Model(Context context, int userId, int lessonId, String host, int finish) {
        SqliteUtil.QueryParser<M3U8DbModel> parser = new SqliteUtil.QueryParser<M3U8DbModel>() {
            @Override
            public M3U8DbModel parse(Cursor cursor) {
                return parseM3U8Model(cursor);
            }
        };
        List<M3U8DbModel> list;
        // Any finish value other than -1 is bound as a fourth argument. All values are passed to
        // the query as strings.
        if (finish == -1) {
            list = SqliteUtil.getUtil(context).query(parser,
                    "select * from data_m3u8 where userId=? and host=? and lessonId=?",
                    String.valueOf(userId), host, String.valueOf(lessonId));
        } else {
            list = SqliteUtil.getUtil(context).query(parser,
                    "select * from data_m3u8 where userId=? and host=? and lessonId=? and finish=?",
                    String.valueOf(userId), host, String.valueOf(lessonId), String.valueOf(finish));
        }
        // Only the first matching row is returned. A null result means there is no record; it does
        // not signal an error.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Looks up columns by name on each call, so the query must select lessonId, finish, totalNum,
     * downloadNum and playList. The cursor must already be positioned on a row.
     */
    public static M3U8DbModel parseM3U8Model(Cursor cursor) {
        M3U8DbModel model = new M3U8DbModel();
        model.lessonId = cursor.getInt(cursor.getColumnIndex("lessonId"));
        model.finish = cursor.getInt(cursor.getColumnIndex("finish"));
        model.totalNum = cursor.getInt(cursor.getColumnIndex("totalNum"));
        model.downloadNum = cursor.getInt(cursor.getColumnIndex("downloadNum"));
        model.playList = cursor.getString(cursor.getColumnIndex("playList"));
        return model;
    }
}
