/*
 * Turns millisecond times into display strings and parses them back, using the device's default
 * locale and time zone. The two short formatters choose a pattern by counting calendar days
 * between the time and now, through daysAgo and startOfDay. So the line between today and
 * yesterday falls at local midnight, not 24 hours back. formatTimestamp reports a missing string
 * or a parse failure as 0.
 */
package com.velbelia.tools.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间格式化. 默认格式 "yyyy-MM-dd HH:mm:ss" (即接口和聊天记录 createTime 的格式)
 */
public class DateFormatUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 按 format 格式化毫秒时间; format 为空时用默认格式 */
    public static String formatTime(long timeMillis, String format) {
        if (TextUtils.isEmpty(format)) format = DEFAULT_FORMAT;
        // A new SimpleDateFormat is made on each call because instances are not thread-safe. An
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(timeMillis);
    }

    /**
     * 列表用的简短时间: 今天 "HH:mm", 昨天 "昨天", 今年 "MM-dd", 更早 "yyyy-MM-dd"
     */
    public static String formatTime(long timeMillis) {
        switch (daysAgo(timeMillis)) {
            case 0:
                return formatTime(timeMillis, "HH:mm");
            case 1:
                return "昨天";
            // Future times also land here, because daysAgo is negative for them.
            default:
                return formatTime(timeMillis, isThisYear(timeMillis) ? "MM-dd" : "yyyy-MM-dd");
        }
    }

    /**
     * 聊天中的时间标签: 今天 "HH:mm", 昨天 "昨天 HH:mm", 今年 "MM-dd HH:mm", 更早 "yyyy-MM-dd HH:mm"
     */
    public static String formatChatTimestamp(long timeMillis) {
        switch (daysAgo(timeMillis)) {
            case 0:
                return formatTime(timeMillis, "HH:mm");
            case 1:
                return "昨天 " + formatTime(timeMillis, "HH:mm");
            default:
                return formatTime(timeMillis, isThisYear(timeMillis) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
        }
    }

    /** 按 format 解析时间串为毫秒; 为空或解析失败时为 0 */
    public static long formatTimestamp(String time, String format) {
        if (TextUtils.isEmpty(time)) return 0;
        if (TextUtils.isEmpty(format)) format = DEFAULT_FORMAT;
        try {
            // parse reads from the start of the string and can succeed without using all of it.
            // Only a ParseException gives 0.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 距今天相差的自然日数 (今天 0, 昨天 1; 将来为负) */
    private static int daysAgo(long timeMillis) {
        Calendar today = startOfDay(System.currentTimeMillis());
        Calendar day = startOfDay(timeMillis);
        long diff = today.getTimeInMillis() - day.getTimeInMillis();
        // Both ends are cut to midnight first, so 23:50 yesterday against 00:10 now gives 1.
        // Rounding absorbs days of 23 or 25 hours around daylight-saving changes.
        return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
    }

    private static boolean isThisYear(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
    }

    private static Calendar startOfDay(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        // HOUR_OF_DAY is used rather than HOUR so that afternoon times also reset to midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
