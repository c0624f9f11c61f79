/*
 * Formats durations and Date values as text; every Date formatter goes through formatDate, which
 * builds a new SimpleDateFormat on each call, so no formatter instance is shared.
 */
package com.seldenor.water.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class DateUtils {

    /**
     * 秒数转为HH:mm:ss
     */
    public static String secToTime(long second) {
        // Example: 3725 seconds gives 01:02:05; hours do not wrap at 24, so 90000 gives 25:00:00.
        return String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * 两个毫秒时间相差的秒数
     */
    public static long getDifferenceSecond(long end, long start) {
        // Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1.
        return (end - start) / 1000;
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 同formatDateTime，null时为空字符串
     */
    public static String formatDateTime2(Date date) {
        if (date == null) {
            return "";
        }
        return formatDateTime(date);
    }

    public static String getTime(Date date) {
        return formatDate(date, "HH:mm:ss");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
