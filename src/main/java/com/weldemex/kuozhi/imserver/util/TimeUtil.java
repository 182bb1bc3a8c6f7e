/*
 * Formats message timestamps, showing only the time for today.
 */
package com.weldemex.kuozhi.imserver.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 当天只显示时分，其余显示日期和时分
     */
    public static String convertMills2Date(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // Year and day-of-year must both match; day-of-year alone would treat the same date in
        // another year as today.
        boolean today = now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
        // Both the today check and the output use the device's default time zone.
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
