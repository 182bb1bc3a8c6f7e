/*
 * Null-safe emptiness check for any CharSequence; null counts as empty.
 */
package com.weldemex.itemcard.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
