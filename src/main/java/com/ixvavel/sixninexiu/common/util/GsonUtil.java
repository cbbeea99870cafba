package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for GsonUtils; every method is GsonUtils'.
 */
public class GsonUtil extends GsonUtils {
    private GsonUtil() {
    }
}
