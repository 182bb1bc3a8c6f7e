package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    public static final String LOGIN_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT_1 = "yyyyMMddHHmmss";
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 当前时间按 format 格式化
     */
    public static String getTime(String format) {
        return getTime(format, System.currentTimeMillis());
    }

    public static String getTime(String format, long millis) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * time 是 ISO 时间或秒数
     */
    public static String getTime(String format, String time) {
        return getTime(format, convertMilliSec(time));
    }

    /**
     * 直播开始时间
     */
    public static String getTime(long millis) {
        return getTime("MM-dd HH:mm", millis);
    }

    public static String getLiveTime(long millis) {
        return getTime("MM月dd日 HH:mm", millis);
    }

    public static String getStringTime(String time, String format) {
        return getTime(format, convertMilliSec(time));
    }

    public static String conver2Date(long millis) {
        return getTime(DEFAULT_DATE_FORMAT, millis);
    }

    /**
     * 秒数 → mm:ss
     */
    public static String convertSec2Min(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒数 → HH:mm:ss
     */
    public static String convertSec2Hour(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 毫秒向上取整为秒
     */
    public static int ceilSecond(long millis) {
        return (int) ((millis + 999) / 1000);
    }

    /**
     * ISO 时间（或秒数）→ 毫秒，无法解析时为 0
     */
    public static long convertMilliSec(String time) {
        if (time == null) {
            return 0;
        }
        if (time.matches("\\d+")) {
            return Long.parseLong(time) * 1000;
        }
        try {
            return new SimpleDateFormat(ISO_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 发帖时间：刚刚 / n分钟前 / n小时前 / n天前 / 日期
     */
    public static String getPostDays(String time) {
        long millis = convertMilliSec(time);
        long span = System.currentTimeMillis() - millis;
        if (span < MINUTE) {
            return "刚刚";
        } else if (span < HOUR) {
            return span / MINUTE + "分钟前";
        } else if (span < DAY) {
            return span / HOUR + "小时前";
        } else if (span < 30 * DAY) {
            return span / DAY + "天前";
        }
        return getTime(DEFAULT_DATE_FORMAT, millis);
    }
}
