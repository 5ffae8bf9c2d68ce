package com.brisatix.voicepacket.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式工具类
 */
public class TimeFormatUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Formats millis with pattern in the default time zone, e.g. "mm:ss" or
     * "yyyy年MM月dd日_HH时mm分ss秒".
     */
    public static String longToString(long millis, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(millis));
    }
}
