package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for TimeUtil; every method is TimeUtil's.
 */
public class DateTimeUtils extends TimeUtil {
}
