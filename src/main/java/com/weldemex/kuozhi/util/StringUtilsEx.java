/*
 * Joins the elements of a list, or the values of a map, into one string with the separator only
 * between neighbours; empty input gives an empty string and null elements print as "null".
 */
package com.weldemex.kuozhi.util;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StringUtilsEx {

    public static String listToString(List list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * @param sortByKey 按 key 排序后取值
     */
    public static String mapToString(Map map, String separator, boolean sortByKey) {
        // A TreeMap copy orders the values by key, so the keys must be mutually comparable; the
        // keys themselves never appear in the output.
        Map source = sortByKey ? new TreeMap(map) : map;
        StringBuilder sb = new StringBuilder();
        for (Object value : source.values()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
