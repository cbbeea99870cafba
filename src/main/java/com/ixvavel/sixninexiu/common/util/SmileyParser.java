package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for the emoticon span builder.
 */
public class SmileyParser {

    public static EmoticonSpanBuilder getInstance() {
        return EmoticonSpanBuilder.getInstance();
    }
}
