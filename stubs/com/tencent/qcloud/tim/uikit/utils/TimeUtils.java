package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the IM module's time helpers (times in milliseconds, local time zone). */
public class TimeUtils {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String longToString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    public static String getTime(long timeMillis) {
        return longToString(timeMillis, "yyyy-MM-dd HH:mm");
    }

    /** "上午 9:05" / "下午 3:20". */
    public static String getPmTime(long timeMillis) {
        return longToString(timeMillis, "a h:mm");
    }

    public static String getWeekDay(long timeMillis) {
        return WEEK_DAYS[calendar(timeMillis).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isToday(long timeMillis) {
        return daysAgo(timeMillis) == 0;
    }

    public static boolean isYesterday(long timeMillis) {
        return daysAgo(timeMillis) == 1;
    }

    public static boolean isCurrentYear(long timeMillis) {
        return calendar(timeMillis).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isSameWeekWithToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = calendar(timeMillis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.WEEK_OF_YEAR) == then.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Chat list time: today "HH:mm", yesterday "昨天", this week the weekday, this year "MM月dd日",
     * else "yyyy年MM月dd日"; with showTime, the older forms also carry " HH:mm".
     */
    public static String getChatTime(boolean showTime, long timeMillis) {
        String clock = longToString(timeMillis, "HH:mm");
        String day;
        if (daysAgo(timeMillis) <= 0) {
            return clock;
        } else if (isYesterday(timeMillis)) {
            day = "昨天";
        } else if (isSameWeekWithToday(timeMillis)) {
            day = getWeekDay(timeMillis);
        } else if (isCurrentYear(timeMillis)) {
            day = longToString(timeMillis, "MM月dd日");
        } else {
            day = longToString(timeMillis, "yyyy年MM月dd日");
        }
        return showTime ? day + " " + clock : day;
    }

    private static Calendar calendar(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c;
    }

    private static long daysAgo(long timeMillis) {
        return (startOfDay(Calendar.getInstance()) - startOfDay(calendar(timeMillis))) / (24L * 3600 * 1000);
    }

    private static long startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
