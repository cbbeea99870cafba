package com.ixvavel.sixninexiu.common.util;

/**
 * Drops a second tap that follows the first within half a second.
 */
public class FastClickUtil {

    public static boolean isFastClick() {
        return CommonUtils.isClickTooFrequent();
    }
}
