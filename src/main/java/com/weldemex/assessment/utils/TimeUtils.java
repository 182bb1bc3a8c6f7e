/*
 * Formats a millisecond count as zero-padded hours, minutes and seconds.
 */
package com.weldemex.assessment.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * 毫秒转为 时:分:秒
     */
    public static String getLeftTime2(long millis) {
        // Negative input counts as zero, and hours do not wrap: 90,061,000 ms gives 25:01:01.
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
