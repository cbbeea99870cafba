package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for AppUtils (isFastDoubleClick, hideCurrentKeyboard …).
 */
public class ClickUtils extends AppUtils {
}
