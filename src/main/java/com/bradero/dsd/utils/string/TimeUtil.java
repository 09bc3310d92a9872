/*
 * Formats a timestamp, the current time and the date three months ahead as strings, each through
 * format, which falls back to a default pattern when the given one is null or empty.
 */
package com.bradero.dsd.utils.string;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static String format(String pattern, String defaultPattern, Date date) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? defaultPattern : pattern, Locale.CHINA).format(date);
    }

    /**
     * 时间戳转日期；毫秒时间戳，10位及以下按秒处理
     */
    public static String stampToDate(String stamp, String pattern) {
        // Parsing as a double also accepts forms such as "1.6E9" or a fractional stamp; the
        // fraction is dropped by the cast.
        long time = (long) Double.parseDouble(stamp);
        // Values below 100000000000 are taken as seconds, so 1600000000 becomes 1600000000000 ms,
        // while 13-digit millisecond stamps pass unchanged.
        if (time < 100000000000L) time *= 1000;
        return format(pattern, "yyyy-MM-dd HH:mm:ss", new Date(time));
    }

    /**
     * 当前时间，pattern 为空时 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime(String pattern) {
        return format(pattern, "yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * 三个月后的今天，pattern 为空时 yyyy-MM-dd
     */
    public static String getAfterThreeMonth(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day to the target month, so three months after the 30th of November
        // gives the last day of February.
        calendar.add(Calendar.MONTH, 3);
        return format(pattern, "yyyy-MM-dd", calendar.getTime());
    }
}
