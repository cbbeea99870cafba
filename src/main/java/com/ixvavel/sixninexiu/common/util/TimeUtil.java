/*
 * Static helpers that turn millisecond durations and epoch-second or epoch-millisecond timestamps
 * into display strings, mostly Chinese relative-time labels, and parse one date-time pattern back.
 * The relative methods subtract a timestamp from the current epoch second. They then take the
 * first threshold, tested largest first, that the gap exceeds. Absolute formats build a new
 * SimpleDateFormat per call in the default time zone and locale. formatChatTime combines them with
 * getHourOfDay and DateUtils.isToday, and only constants are shared.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
    
	/**
	 * These are fixed-length approximations: a year is 365 days and a month is 30 days.
	 */
	private static final int SECONDS_PER_YEAR = 365 * 24 * 60 * 60;
	private static final int SECONDS_PER_MONTH = 30 * 24 * 60 * 60;
	private static final int SECONDS_PER_DAY = 24 * 60 * 60;
	private static final int SECONDS_PER_TWO_DAYS = 24 * 60 * 60 * 2;
	private static final int SECONDS_IN_DAY = 60 * 60 * 24;
	private static final int SECONDS_PER_HOUR = 60 * 60;
	private static final int SECONDS_PER_HALF_HOUR = 60 * 30;
	private static final int SECONDS_PER_20_MINUTES = 60 * 20;
	private static final int SECONDS_PER_10_MINUTES = 60 * 10;
	private static final int SECONDS_PER_5_MINUTES = 60 * 5;
	private static final int SECONDS_PER_MINUTE = 60;

	/**
	 * Input is milliseconds, and whole days are split off and dropped. For example, 90061000 ms (1
	 * d 1 h 1 m 1 s) gives "01:01:01".
	 */
	public static String formatCountdown(long menuEndTime) {
		long ms = menuEndTime;
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒
		return strHour + ":" + strMinute + ":" + strSecond;
	}

	/**
	 * Uses the same split as formatCountdown but prints only minutes and seconds. For example,
	 * 3725000 ms (1 h 2 m 5 s) gives "02:05".
	 */
	public static String formatClock(long menuEndTime) {
		long ms = menuEndTime;
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒
		return strMinute + ":" + strSecond;
	}

    /**
     * 格式化返回 h or m.
     * @param seconds 单位为秒
     * @return 时间表情.
     */
	public static String formatHoursOrMinutes(long seconds){
	    String timeString;
        // Comparisons are strict and division truncates: 3600 s gives "60分钟", 3601 s gives "1小时",
        // and 60 s or less gives "1分钟".
        if (seconds > 60 * 60){
            timeString = seconds / 60 / 60 + "小时";
        }else if(seconds > 60){
            timeString = seconds / 60 + "分钟";
        }else {
            timeString = "1分钟";
        }
        return timeString;
    }
	
	/**
	  * 获取毫秒时间戳对应的小时（0-23）
	  *
	  */
	 public static int getHourOfDay(long time) {
	     Date date = new Date(time);
	     // The hour is read in the device's default time zone.
	     return date.getHours();
	 }
	
	public static String formatTimeAgo(long timeAgo) {
		// The argument is an epoch second. A gap of exactly 60 s, or a future timestamp with a
		// negative gap, falls through to "刚刚"; 7200 s gives "2小时前".
		timeAgo = System.currentTimeMillis() / 1000 - timeAgo;

		if (timeAgo > SECONDS_PER_YEAR) {
			return timeAgo / SECONDS_PER_YEAR + "年前";
		} else if (timeAgo > SECONDS_PER_MONTH) {
			return timeAgo / SECONDS_PER_MONTH + "个月前";
		} else if (timeAgo > SECONDS_PER_DAY) {
			return timeAgo / SECONDS_PER_DAY + "天前";
		} else if (timeAgo > SECONDS_PER_HOUR) {
			return timeAgo / SECONDS_PER_HOUR + "小时前";
		} else if (timeAgo > SECONDS_PER_MINUTE) {
			return timeAgo / SECONDS_PER_MINUTE + "分钟前";
		} else {
			return "刚刚";
		}
	}

	/**
	 * 聊天时间显示
	 * @param timestamp 单位秒
	 */
	public static String formatChatTime(long timestamp) {
		long now;
		now = System.currentTimeMillis() / 1000;
		long timeAgo = now - timestamp;

		if (timeAgo > SECONDS_PER_YEAR) {
			return formatDateTime(timestamp * 1000);
		} else if(timeAgo > SECONDS_PER_TWO_DAYS) {
			return formatMonthDayTime(timestamp * 1000);
		} else if(timeAgo > SECONDS_PER_DAY){
			// For a gap between one and two days, the gap in whole hours exceeds the hours since
			// today's midnight plus 24 only when the timestamp is before yesterday. For example,
			// at 08:xx a 36 h gap beats 8 + 24 = 32 and shows month-day, while a 30 h gap shows
			// "昨天".
			long timeInterval = timeAgo / SECONDS_PER_HOUR; // 得到的时间间隔
			if (timeInterval > getHourOfDay(now * 1000) + 24) {
				return formatMonthDayTime(timestamp * 1000);
			}
			return "昨天 " + formatTime(timestamp * 1000);
		} else if (timeAgo > SECONDS_PER_HOUR) {
			long timeTmp = timestamp * 1000;
			// A gap of one to 24 hours can still cross midnight, so isToday picks between the
			// today and yesterday labels.
			if (DateUtils.isToday(timeTmp)) {
				return "今天 " + formatTime(timeTmp);
			} else {
				return "昨天 " + formatTime(timeTmp);
			}
		} else if (timeAgo > SECONDS_PER_HALF_HOUR) {
			// Gaps under an hour move up to the next label. A gap of 31 to 60 minutes shows one
			// hour, and 25 minutes shows half an hour.
			return "1小时前";
		} else if (timeAgo > SECONDS_PER_20_MINUTES) {
			return "半小时前";
		} else if (timeAgo > SECONDS_PER_10_MINUTES) {
			return "20分钟前";
		} else if (timeAgo > SECONDS_PER_5_MINUTES) {
			return "10分钟前";
		} else if (timeAgo > SECONDS_PER_MINUTE) {
			return "5分钟前";
		} else {
			return "刚刚";
		}
	}
	
	public static String formatRelativeDate(long timeSpan, long boundary){
		// timeSpan is an epoch second. Under 60 s this yields "0分钟前". Beyond 30 days the output
		// depends only on whether timeSpan exceeds boundary.
		long now = System.currentTimeMillis() / 1000 - timeSpan;
		if(now < SECONDS_PER_HOUR){
			return now / SECONDS_PER_MINUTE + "分钟前";
		} else if (now < SECONDS_PER_DAY) {
			return now / SECONDS_PER_HOUR + "小时前";
		} else if (now < SECONDS_PER_MONTH) {
			return now / SECONDS_PER_DAY + "天前";
		}else {
			if(timeSpan > boundary){
				return "1月1日";
			}else{
				return "1年1月1日";
			}
		}
		
	}

	/**
	 * 获取当地日期时间
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * 格式化时间 时间戳转时间字符串
	 * @param timestamp 单位ms
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String formatDateTime(long timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(new Date(timestamp));
	}

	/**
	 * 格式化时间 时间戳转时间字符串
	 * @param timestamp 单位ms
	 * @return HH:mm
	 */
	public static String formatTime(long timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(new Date(timestamp));
	}

	/**
	 * 时间字符串转时间戳
	 * @param dateTime "yyyy-MM-dd HH:mm:ss";
	 * @return 时间戳 ms
	 */
	public static long parseDateTime(String dateTime) {
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			Date date = dateFormat.parse(dateTime);
			// Parsed in the default time zone. A string that does not match the pattern is logged
			// and returns 0.
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}


	/**
	 * 格式化时间 时间戳转时间字符串
	 * @param timestamp 单位ms
	 * @return MM-dd HH:mm
	 */
	public static String formatMonthDayTime(long timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		return formatter.format(new Date(timestamp));
	}

	/**
	 * 获取当前时间距离下个整点的时间间隔
	 * @return 距离下个整点的秒数
	 */
	public static int secondsToNextHour() {
		Calendar c = Calendar.getInstance();

		// Hour + 1 may be 24, which the lenient calendar rolls to the next day's 00:00. The cast
		// applies to the millisecond difference, at most 3600000, before dividing. Leftover
		// milliseconds truncate, so 10:59:59.500 gives 0.
		return (int) (new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY) + 1, 0, 0)
				.getTimeInMillis() - c.getTimeInMillis()) / 1000;
	}

	/**
	 * 比较两个长整型时间，差值小于3时返回true
	 * @param formerTime 较旧的时间
	 * @param laterTime 新的时间
	 * @return laterTime 与 formerTime之差是否小于3
	 */
	static boolean isWithinThreeSeconds(long formerTime, long laterTime) {
		// Units are whatever the caller passes. Any negative gap, where laterTime comes before
		// formerTime, also returns true.
		long timeGap = laterTime - formerTime;
		return timeGap < 3;
	}

	/**
	 * 格式化中文日期时间 毫秒数 -> yyyy年MM月dd日 HH:mm
	 * @param timestamp 毫秒
	 * @return 中文日期时间.
	 */
	public static String formatChineseDateTime(long timestamp){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return formatter.format(new Date(timestamp));
	}

	public final static String DATE_TIME_PATTERN_CHINESE = "yyyy年MM月dd日  HH:mm";




	/**
	 * 获取当天22:00与6:00的时间戳
	 * @return 长整型数组，[当天22点, 当天6点]，单位ms
	 */
	public static Long[] getTodayTimeRange() {
		TimeZone localTime = TimeZone.getDefault();
		// Adds the zone's raw offset, floors to a whole day and subtracts the offset again, giving
		// today's local midnight in ms. 79200000 is 22 h after it and 21600000 is 6 h after it, so
		// the second element is earlier than the first.
		long day = (System.currentTimeMillis() + localTime.getRawOffset()) / 86400000 * 86400000 - localTime.getRawOffset();
		return new Long[] {day + 79200000L, day + 21600000L};
	}
    /**
	 * 格式化时间
	 * @param timestamp 相对1970年的毫秒时间戳
	 * @return yyyy-MM-dd
	 */
	public static String formatDate(long timestamp){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date(timestamp));
	}

	/**
	 * 时间戳转时间字符串
	 * @param timestamp 时间戳，相对1970年的毫秒数
	 * @return yyyy-MM-dd
	 */
    public static String formatDateOnly(long timestamp){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(timestamp));
    }

    /**
     * 判断当前时间是否在某个时间区域
     * @param startHour 起始小时
     * @param startMinute 起始分钟数
     * @param endHour 结束小时
     * @param endMinute 结束分钟数
     * @return true：在区间内
     */
    public static boolean isInTimeRange(int startHour, int startMinute,
										int endHour, int endMinute) {

        Time nowTime = new Time();
        long time = System.currentTimeMillis();
        nowTime.set(time);

        Time startTime = new Time();
        startTime.set(time);
        // Start and end keep today's date and the current second; only hour and minute are
        // replaced.
        startTime.hour = startHour;
		startTime.minute = startMinute;

        Time endTime = new Time();
        endTime.set(time);
        endTime.hour = endHour;
        endTime.minute = endMinute;

        // Here the end is not after the start, as in 22:00 to 06:00. At 23:00 the first check
        // fails, then end becomes today 22:00 and 23:00 is not before it, so the result is true;
        // 12:00 gives false. Equal start and end values match every time of day.
        if (!startTime.before(endTime)) {
            // 跨天区间：起始时间前移一天后判断
            startTime.set(startTime.toMillis(true) - DateUtils.DAY_IN_MILLIS);
            if (!nowTime.before(startTime) && !nowTime.after(endTime)) {
                return true;
            }

            endTime.set(startTime.toMillis(true) + DateUtils.DAY_IN_MILLIS);
            return !nowTime.before(endTime);
        } else {
            return !nowTime.before(startTime) && !nowTime.after(endTime);
        }
	}

	/**
	 * 格式化显示时间，mm:ss.
	 *
	 * @param totalSecond 秒数.
	 * @return 格式化字符串.
	 */
	public static String formatMinutesSeconds(long totalSecond) {
		// Minutes are not capped at 59, so 3725 s gives "62:05".
		long min = totalSecond / 60;
		long sec = totalSecond % 60;
		return (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
	}
}
