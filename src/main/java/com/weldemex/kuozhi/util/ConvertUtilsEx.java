/*
 * Formats a size with one decimal in steps of 1024: 1023 gives "1023B", 1536 gives "1.5K" and
 * 1048576 gives "1.0M".
 */
package com.weldemex.kuozhi.util;

import java.util.Locale;

public class ConvertUtilsEx {

    public static String convertFromBytes(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // The default locale decides the decimal mark, so some devices show "1,5K".
            return String.format(Locale.getDefault(), "%.1fK", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fM", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1fG", size / 1024f / 1024f / 1024f);
    }
}
