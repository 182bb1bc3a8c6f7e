/*
 * Converts MediaType to and from stored text: convert writes the type's name, or an empty string
 * for null, and revert turns null or empty text back into null.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.TypeConverter;

import com.weldemex.kuozhi.bean.study.download.db.MediaType;

public class MediaTypeConverter {
    @TypeConverter
    public static MediaType revert(String value) {
        return value == null || value.isEmpty() ? null : MediaType.valueOf(value);
    }

    @TypeConverter
    public static String convert(MediaType value) {
        return value == null ? "" : value.name();
    }
}
