/*
 * Formats a byte count as a localized size string using Android's Formatter.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.text.format.Formatter;

public class FormatFileSizeUtils {

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
