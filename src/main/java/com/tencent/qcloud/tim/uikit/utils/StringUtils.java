/*
 * Formats a timestamp as a date prefix followed by TimeUtils.getPmTime. The prefix is the full 年月日
 * date for another year, 月日 for another week of this year, nothing for today, 昨天 for yesterday and
 * the weekday otherwise. Yesterday is only tested inside the same-week branch.
 */
package com.tencent.qcloud.tim.uikit.utils;

public class StringUtils {
    public  static String getFormatTime(long time) {
        StringBuffer sb = new StringBuffer();
        sb.append(  TimeUtils.isCurrentYear(time) ?  //判断是否为同一年
                    (TimeUtils.isSameWeekWithToday(time) ? //判断是否为同一周
                            (  TimeUtils.isToday(time) ? "" :    //判断是否为今天
                                    (TimeUtils.isYesterday(time) ? "昨天 " :    //判断是否为昨天
                                            TimeUtils.getWeekDay(time) + " "))   //WeekDay:周二
                            : TimeUtils.longToString(time, "MM月dd日") + " "
                     )
                  : TimeUtils.longToString(time, "yyyy年MM月dd日") + " ");
        sb.append(TimeUtils.getPmTime(time));
        return  sb.toString();
    }
}
