package com.ixvavel.sixninexiu.common.util;

/**
 * Number parsing that answers 0 for text that is not a number.
 */
public class NumberUtils {

    public static int parseInt(String text) {
        return CommonUtils.parseIntSafe(text);
    }
}
