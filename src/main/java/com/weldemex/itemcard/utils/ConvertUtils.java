/*
 * Conversion helpers for dp-to-pixel sizes and for trimming an HTML paragraph wrapper.
 */
package com.weldemex.itemcard.utils;

import android.content.res.Resources;

public class ConvertUtils {

    public static int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 去掉首尾的 p 标签
     */
    public static String removePTag(String html) {
        if (html == null) {
            return "";
        }
        String text = html.trim();
        if (text.startsWith("<p>") && text.endsWith("</p>")) {
            text = text.substring(3, text.length() - 4);
        }
        return text;
    }
}
